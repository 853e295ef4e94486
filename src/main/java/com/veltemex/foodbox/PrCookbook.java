/*
 * Content provider for the search box. onCreate opens the database through UtDbase into a static
 * field, and query answers suggestion requests with dish names that start with the typed text. A
 * static UriMatcher sorts URIs into four codes, which getType maps to MIME types. Only suggestion
 * URIs return data: cookbook and shortcut URIs yield null, unknown URIs throw, and writes are not
 * supported.
 */
package com.veltemex.foodbox;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class PrCookbook extends ContentProvider {

    /**
     * Every pattern in buildUriMatcher uses this authority, so incoming URIs must carry it to
     * match.
     */
    public static String AUTHORITY = "com.veltemex.foodbox.PrCookbook";

    
    public static final String WORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.example.android.searchabledict";


    public static final String DEFINITION_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd.example.android.searchabledict";
    
    /**
     * Codes returned by sURIMatcher.match; the switches in query and getType branch on them.
     */
    private static final int SEARCH_COOKBOOK = 0;
    private static final int GET_COOK = 1;
    private static final int SEARCH_SUGGEST = 2;
    private static final int REFRESH_SHORTCUT = 3;
    
    // UriMatcher stuff
    private static final UriMatcher sURIMatcher = buildUriMatcher();
    
    /**
     * Static and filled in onCreate, so getSuggestions works only after the provider has been
     * created.
     */
    public static SQLiteDatabase mCookbookDB;
    
    /**
     * Builds up a UriMatcher for search suggestion and shortcut refresh
     * queries.
     */
    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher =  new UriMatcher(UriMatcher.NO_MATCH);
        // to get definitions...
        matcher.addURI(AUTHORITY, "cookbook", SEARCH_COOKBOOK);
        // "#" matches one numeric path segment, as in cookbook/42.
        matcher.addURI(AUTHORITY, "cookbook/#", GET_COOK);
        // to get suggestions...
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
        
        // shortcut refresh requests
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT, REFRESH_SHORTCUT);
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*",
                REFRESH_SHORTCUT);
        
        return matcher;
        
    }
    
    
    @Override
    public boolean onCreate() {

        mCookbookDB = UtDbase.createDBfromAssets( getContext() );
        
        // Returning true reports that the provider loaded.
        return true;
        
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, 
                        String[] selectionArgs, String sortOrder) {

        switch (sURIMatcher.match(uri)) {
            case SEARCH_SUGGEST:
                // The search framework passes the typed text as the first selection argument;
                // without it there is nothing to match, so the call throws.
                if (selectionArgs == null) {
                  throw new IllegalArgumentException(
                      "selectionArgs must be provided for the Uri: " + uri);
                }
                // Logged at error level, but silent unless LogUtil.debugFlag is set.
                LogUtil.e("query", "SEARCH_SUGGEST's uri: " + uri);
                return getSuggestions(selectionArgs[0]);
            case GET_COOK:
            case REFRESH_SHORTCUT:
                // Requests for a single dish or a shortcut refresh get no data.
                return null;
            case SEARCH_COOKBOOK:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                          "selectionArgs must be provided for the Uri: " + uri);
                  }
                return null;
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
        
    }
    
	/**
	 * Handles a request for suggestions, as a result of the user selecting
	 * "Search" in a text box that this contentprovider is a suggestion
	 * provider for.
	 */
	private Cursor getSuggestions(String selection) {

		String selectQuery = "select _id, suggest_text_1, suggest_text_1 AS suggest_intent_data_id from "
								 + AtMain.DBTABLE[AtMain.tableIdx]
								 + " where suggest_text_1 like ?";
		// Prefix match: typed text "abc" becomes the bound argument "abc%" for the ? placeholder.
		// The table follows AtMain.tableIdx, and suggest_text_1 is also returned as
		// suggest_intent_data_id, so a tapped suggestion carries the dish name.
		return mCookbookDB.rawQuery(selectQuery, new String[] { selection + "%" });
		
	}
	
	
    @Override
    public String getType(Uri uri) {
        switch (sURIMatcher.match(uri)) {
            case SEARCH_COOKBOOK:
                return WORDS_MIME_TYPE;
            case GET_COOK:
                return DEFINITION_MIME_TYPE;
            case SEARCH_SUGGEST:
                return SearchManager.SUGGEST_MIME_TYPE;
            case REFRESH_SHORTCUT:
                return SearchManager.SHORTCUT_MIME_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only: insert, delete and update all throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, 
                      String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

}
