// Stand-in for the phone's contacts provider (authority com.android.contacts), for tests and the
// start example. Raw contacts and one data table; a contact's id and lookup key are its raw
// contact's id, its name the data1 of its StructuredName row, or when that is empty or missing its
// first phone number, as on a phone; Phone and Email rows are data rows of their MIME type.
package com.dorrario.os11.theme.providers;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class ContactsProvider extends SqlProvider {
    public ContactsProvider() {
        // photo_uri is always NULL here, whereas the phone's provider gives a photo URI for
        // contacts that have a photo.
        super("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT,"
                        + " account_name TEXT)",
                "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                        + " contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT)",
                "CREATE VIEW names AS SELECT _id AS raw_contact_id, COALESCE(NULLIF((SELECT data1 FROM data"
                        + " WHERE raw_contact_id = r._id AND mimetype = '" + StructuredName.CONTENT_ITEM_TYPE
                        + "'), ''), (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = '"
                        + Phone.CONTENT_ITEM_TYPE + "' ORDER BY _id LIMIT 1)) AS display_name FROM raw_contacts r",
                "CREATE VIEW contacts AS SELECT _id, CAST(_id AS TEXT) AS lookup, (SELECT display_name"
                        + " FROM names n WHERE n.raw_contact_id = r._id) AS display_name FROM raw_contacts r",
                "CREATE VIEW data_view AS SELECT d.*, (SELECT display_name FROM names n WHERE"
                        + " n.raw_contact_id = d.raw_contact_id) AS display_name, NULL AS photo_uri,"
                        + " CAST(d.contact_id AS TEXT) AS lookup FROM data d",
                "CREATE VIEW phones AS SELECT * FROM data_view WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'",
                "CREATE VIEW emails AS SELECT * FROM data_view WHERE mimetype = '" + Email.CONTENT_ITEM_TYPE + "'");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.getLastPathSegment().equals("data")) {
            values = new ContentValues(values);
            values.put("contact_id", values.getAsLong("raw_contact_id"));
        }
        return super.insert(uri, values);
    }

    /** A lookup URI (contacts/lookup/KEY) deletes that contact whatever the selection says. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!uri.getPath().startsWith("/contacts/lookup/")) {
            return super.delete(uri, selection, selectionArgs);
        }
        String[] id = {uri.getPathSegments().get(2)};
        db.delete("data", "contact_id = ?", id);
        return db.delete("raw_contacts", "_id = ?", id);
    }
}
