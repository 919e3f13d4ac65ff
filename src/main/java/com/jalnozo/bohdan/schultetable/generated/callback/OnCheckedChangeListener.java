/*
 * Adapts the Android checked-change callback to a shared Listener and tags each event with the
 * integer source id fixed at construction. One Listener can therefore serve several views and tell
 * them apart.
 */
package com.jalnozo.bohdan.schultetable.generated.callback;

public final class OnCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final Listener mListener;

    final int mSourceId;

    public interface Listener {

        void _internalCallbackOnCheckedChanged(int sourceId, android.widget.CompoundButton view, boolean isChecked);
    }

    public OnCheckedChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton view, boolean isChecked) {
        mListener._internalCallbackOnCheckedChanged(
                mSourceId, view, isChecked);
    }
}
