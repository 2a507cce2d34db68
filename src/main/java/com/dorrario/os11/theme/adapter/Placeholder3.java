/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.dorrario.os11.theme.adapter;

class Placeholder3 {
}
