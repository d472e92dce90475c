/*
 * A small working replacement for DynamicListView of the Android "ListViewDraggingAnimation"
 * sample, which no package registry serves. Written from its callers in this app: the list of
 * every list screen, whose rows can be dragged to a new place when the screen allows it.
 */
package com.example.android.listviewdragginganimation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import se.fenteren.remotedy.player.model.Item;
import se.fenteren.remotedy.ui.fragment.callback.FragmentEvents;

/**
 * A long-press picks a row up when the listener is reorderable (otherwise it opens the row's
 * menu); the row then follows the finger, and letting go reports the move to the listener.
 */
public class DynamicListView extends ListView {
    /**
     * The adapter's list; a drag reorders it.
     */
    public ArrayList items;
    private FragmentEvents listener;
    private int startPosition = INVALID_POSITION;
    private int dragPosition = INVALID_POSITION;

    public DynamicListView(Context context) {
        super(context);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                if (listener == null) {
                    return false;
                }
                if (listener.isReorderable()) {
                    startDrag(position);
                } else {
                    listener.onItemChanged((Item) getItemAtPosition(position));
                }
                return true;
            }
        });
    }

    public void setEventListener(FragmentEvents listener) {
        this.listener = listener;
    }

    /**
     * Picks up the row at position; it follows the finger until the finger is lifted.
     */
    public void startDrag(int position) {
        startPosition = dragPosition = position;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION && position != dragPosition) {
                    moveRow(dragPosition, position);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragPosition != startPosition) {
                    listener.moveItem(startPosition, startPosition + 1, dragPosition);
                }
                startPosition = dragPosition = INVALID_POSITION;
                break;
        }
        return true;
    }

    private void moveRow(int from, int to) {
        int checked = listener.getCheckedPosition();
        items.add(to, items.remove(from));
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        dragPosition = to;
        // The checked row stays with its item.
        if (checked == from) {
            checked = to;
        } else if (checked > from && checked <= to) {
            checked--;
        } else if (checked < from && checked >= to) {
            checked++;
        }
        if (checked != INVALID_POSITION) {
            listener.postPositionUpdate(checked);
        }
    }
}
