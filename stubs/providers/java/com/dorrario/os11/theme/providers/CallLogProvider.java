// Stand-in for the phone's call-log provider (authority call_log), for tests and the start example.
package com.dorrario.os11.theme.providers;

public class CallLogProvider extends SqlProvider {
    public CallLogProvider() {
        // Far fewer columns than the phone's call log.
        super("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, type INTEGER,"
                + " date INTEGER, duration INTEGER, name TEXT)");
    }
}
