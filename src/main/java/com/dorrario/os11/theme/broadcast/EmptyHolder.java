/*
 * Declares an empty package-private class with no members.
 */
package com.dorrario.os11.theme.broadcast;

class EmptyHolder {
}
