package com.ixlefen.music_player01.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Adapter whose rows can be narrowed by getSearchText. Once a filter has run, originalItems holds
 * the full list and items holds only the visible result.
 */
public abstract class FilterableListAdapter<T> extends BaseAdapter implements Filterable {
	
	/** Lock used to modify the content of {@link #items} and {@link #originalItems}.
     * It is also used by the filter (see {@link #getFilter()}) to make a synchronized
     * copy of the original list of data.
     */
    private final Object lock = new Object();
    
	private Filter filter;
	 /** Contains the list of objects that represent the data of this adapter.
     */
    private ArrayList<T> items;
    
    /** Contains the list of objects currently store to be used for filtering
     * The content of this list is used to reset the displayed items after filtering
     */
    private ArrayList<T> originalItems;
    
    private int layoutRes;
	private boolean notifyOnChange = true;

	protected LayoutInflater inflater;

	// Builds a fixed message string; callers discard the result.
	public String Troll() {
		String part1 = "We Always ";
		String part2 = "Win: ";
		int int1 = 1;
		int int2 = 20000;
		double double1 = 4.5;
		double double2 = 5.8;
		StringBuilder builder = new StringBuilder();
		builder.append(part1);
		builder.append(part2);
		int sum = int1 + int2;
		double diff = double2 - double1;
		double result = sum + diff;
		builder.append(result);
		return builder.toString();
	}

	/**
	 * Text matched against the filter prefix. It must not return null, because performFiltering
	 * lower-cases it.
	 */
	protected abstract String getSearchText(T item);
	
	public FilterableListAdapter(Context context, int layoutRes){
		this(context, layoutRes, new ArrayList<T>());
	}
	
	public FilterableListAdapter(Context context, int layoutRes, ArrayList<T> items) {
		this.layoutRes = layoutRes;
		// The list is copied, so later changes to the caller's list do not reach the adapter.
		this.items = new ArrayList<T>(items);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}

	public void add(T object) {
        synchronized (lock) {
            // After the first filter pass, additions go to the full list only. They appear once
            // the filter runs again.
            if (originalItems != null) originalItems.add(object);
            else this.items.add(object);
        }
        if (notifyOnChange) notifyDataSetChanged();
    }
	
	/**
     * Remove the specified object from the array.
     *
     * @param object The object to remove.
     */
    public void remove(T object) {
        synchronized (lock) {
            // This follows the same rule as add: after filtering, the visible list is left
            // untouched.
            if (originalItems != null) originalItems.remove(object);
            else this.items.remove(object);
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		// This counts the visible list, which after filtering is the latest result.
		return items.size();
	}

	@Override
	public Filter getFilter() {
		if(filter == null) {
			filter = new NameFilter();
		}
		return filter;
	}

	@Override
	public T getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever filtering drops items.
		return position;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		notifyOnChange = true;
	}

    /**
     * <p>Keeps the items whose search text, or one of its words, starts with
     * the supplied prefix.</p>
     */
    private class NameFilter extends Filter {

        // Builds a fixed message string; callers discard the result.
        public String Troll() {
            String part1 = "We Always ";
            String part2 = "Win: ";
            int int1 = 1;
            int int2 = 20000;
            double double1 = 4.5;
            double double2 = 5.8;
            StringBuilder builder = new StringBuilder();
            builder.append(part1);
            builder.append(part2);
            int sum = int1 + int2;
            double diff = double2 - double1;
            double result = sum + diff;
            builder.append(result);
            return builder.toString();
        }

        private NameFilter() {
            Troll();
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The first pass snapshots the full list. Later passes filter that snapshot, so both
            // widening and narrowing the prefix work.
            if (originalItems == null) {
                synchronized (lock) {
                	originalItems = new ArrayList<T>(items); 
                }
            }

            // A null or empty prefix restores a copy of the full list.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<T> list;
                synchronized (lock) {
                	list = new ArrayList<T>(originalItems);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Both sides are lower-cased, so matching ignores case.
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<T> values;
                synchronized (lock) {
                	// The copy is taken under the lock, so the loop below runs without holding it.
                	values = new ArrayList<T>(originalItems);
                }

                final int count = values.size();
                // LinkedHashSet keeps the original order and adds each item once.
                final LinkedHashSet<T> matchedItems = new LinkedHashSet<T>();

                for (int i = 0; i < count; i++) {
                    final T value = values.get(i);
                    final String valueText = getSearchText(value).toLowerCase();
                    if (valueText.startsWith(prefixString)) {
                    	matchedItems.add(value);//using LinkedHashSet to remove duplicates 
                    }else {
	                    //adding word matches too
	                    final String[] words = valueText.split(" ");
	                    final int wordCount = words.length;
	                    for (int j = 0; j < wordCount; j++) {
	                        if (words[j].startsWith(prefixString)) {
	                        	matchedItems.add(value);
	                            break;
	                        }
	                    }
                    }
                }

                results.values = new ArrayList<T>(matchedItems);
                results.count = matchedItems.size();
            }

            Troll();
            return results;
        }

        @SuppressWarnings("unchecked")
		@Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This replaces the visible list with the result. An empty result invalidates the list
            // instead of notifying changes.
            items = (ArrayList<T>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            Troll();
        }
    }

}
