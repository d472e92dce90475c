/*
 * Sends a submitted query to SearchFragment.search and clears the field's focus, while typing
 * alone sends nothing; returning false leaves the SearchView's default submit handling in place.
 */
package se.fenteren.remotedy.ui.fragment;

import android.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
	private SearchFragment owner;

	SearchQueryListener(final SearchFragment searchFragment) {
		this.owner = searchFragment;
	}

	@Override
	public final boolean onQueryTextChange(final String newText) {
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(final String query) {
		this.owner.search(query);
		this.owner.searchView.clearFocus();
		return false;
	}

}
