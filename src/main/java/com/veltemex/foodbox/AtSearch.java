package com.veltemex.foodbox;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

/**
 * Search activity that reads a suggestion URI or a query text from its intent; the extracted
 * values are not used further here.
 */
public class AtSearch extends Activity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_at_search);
        
        // Get the intent, verify the action and get the query
	    Intent intent = getIntent();
	    handleIntent(intent);
	}
        
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.at_search, menu);
        return true;
    }
        
	private void handleIntent(Intent intent) {
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			// handles a click on a search suggestion
			Uri uri = getIntent().getData();
			String cookname = uri.getLastPathSegment();
		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// handles a search query
			String query = intent.getStringExtra(SearchManager.QUERY);
		}
	}
}
