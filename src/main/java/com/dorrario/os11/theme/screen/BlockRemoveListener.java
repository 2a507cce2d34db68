/*
 * Removes a swiped-away entry by rebuilding the "_"-joined preference text without it, committing
 * it, then reloading the fragment's list and giving that new list to the adapter.
 */
package com.dorrario.os11.theme.screen;

import com.dorrario.os11.theme.adapter.BlockListAdapter;

import java.util.ArrayList;

class BlockRemoveListener
        implements BlockListAdapter.OnBlockRemoveListener  {
    final BlockedNumbersFragment fragment;

    BlockRemoveListener(BlockedNumbersFragment blockednumbersfragment) {
        fragment = blockednumbersfragment;
    }

    @Override
    public void onRemove(int i) {
        fragment.blockedText = "";
        // Every stored entry equal to the chosen one is dropped; with "111_222_" and index 0
        // holding "111", the new text is "222_".
        for (String s : fragment.blockedNumbers) {
            if (!s.equals(fragment.blockedList.get(i)))
                fragment.blockedText = fragment.blockedText + s + "_";
        }


        fragment.prefsEditor.putString("block", fragment.blockedText);
        fragment.prefsEditor.commit();
        fragment.loadBlockedList();
        fragment.blockAdapter.setBlocks((ArrayList) fragment.blockedList);
    }
}
