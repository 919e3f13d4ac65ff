/*
 * Groups session results into one section per calendar day and binds the item, header and footer
 * rows of a sticky-header sectioned list from that data. addNewData appends each incoming page and
 * extends the last section when the page's first results fall on the same day as that section's
 * last item. Deletes are passed to AdapterListener, and rows leave the list only after its
 * OnActionFinishedCallback reports success. Binding the last item of the last section asks the
 * listener for the next page. The sections list is the state that the count and bind methods read.
 */
package com.jalnozo.bohdan.schultetable.ui.main.session_results;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.jalnozo.bohdan.schultetable.R;
import com.jalnozo.bohdan.schultetable.ZenrinexApp;
import com.jalnozo.bohdan.schultetable.base.views.sticky_headers.SectioningAdapter;
import com.jalnozo.bohdan.schultetable.services.utils.DateAndTimeUtils;
import com.jalnozo.bohdan.schultetable.services.utils.Tools;

import java.util.ArrayList;

public class CollapsedResultsAdapter extends SectioningAdapter {
    static final String TAG = CollapsedResultsAdapter.class.getSimpleName();
    static final boolean USE_DEBUG_APPEARANCE = false;
    private AdapterListener adapterListener = null;
    private CollapseSectionListener collapseSectionListener = null;
    /**
     * These flags are read once, in the view holder constructors, so they decide control
     * visibility for each row view as it is created.
     */
    boolean showModificationControls;
    boolean showCollapsingSectionControls;
    boolean showAdapterPositions;
    boolean hasFooters;

    /**
     * Sections in display order. A section's position here is the sectionIndex the base adapter
     * passes to every callback, while Section.index only records the list size when the section
     * was made.
     */
    ArrayList<Section> sections = new ArrayList<>();

    public CollapsedResultsAdapter(boolean hasFooters, boolean showModificationControls, boolean showCollapsingSectionControls, boolean showAdapterPositions) {
        this.showModificationControls = showModificationControls;
        this.showCollapsingSectionControls = showCollapsingSectionControls;
        this.showAdapterPositions = showAdapterPositions;
        this.hasFooters = hasFooters;
    }

    private void notifyCollapseListener() {
        if (collapseSectionListener != null)
            collapseSectionListener.onSectionCollapsed();
    }

    /**
     * No notify call is made here, so the base adapter is not told about the added rows by this
     * method.
     */
    public void addNewData(final ArrayList<ResultItem> resultItemsList) {
        final DateAndTimeUtils dateAndTimeHelper = DateAndTimeUtils.INSTANCE;
        //Group results into sections, one section per day.
        long lastSectionDate = 0;

        // Continue from the day of the last held item, so that when a page starts on that day its
        // results extend the existing section instead of opening a second header. For example, a
        // held item at 21:00 and a new one at 08:00 on the same day share one day start.
        if (!sections.isEmpty() && !sections.get(sections.size() - 1).items.isEmpty()) {

            ArrayList<ResultItem> items = sections.get(sections.size() - 1).items;

            ResultItem resultItem = items.get(items.size() - 1);
            lastSectionDate = dateAndTimeHelper.getTimeOfDayStart(resultItem.getSessionResultEntity().getTimestamp());
        }

        for (ResultItem item : resultItemsList) {
            long currentDate = dateAndTimeHelper.getTimeOfDayStart(item.getSessionResultEntity().getTimestamp());

            // Only the previous day is compared, so input must be grouped by day: results for day
            // A, then B, then A again produce three sections.
            if (currentDate != lastSectionDate) {
                lastSectionDate = currentDate;
                CollapsedResultsAdapter.Section section = new CollapsedResultsAdapter.Section();

                section.index = sections.size();
                section.copyCount = 0;
                section.titleDayAndMonth = dateAndTimeHelper.getFormattedDayAndMonth(currentDate);
                section.titleYear = dateAndTimeHelper.getYearFromTime(currentDate);

                sections.add(section);
            }

            // Adding is skipped only when no section exists, which happens only if the first
            // result's day start equals the zero default.
            if (!sections.isEmpty())
                sections.get(sections.size() - 1).items.add(item);
        }

    }

    /**
     * The header title is the index as text, and a footer is set only when hasFooters is true. No
     * notify call is made.
     */
    void appendSection(int sectionIndex, ArrayList<ResultItem> items) {
        Section section = new Section();
        section.index = sectionIndex;
        section.copyCount = 0;
        section.titleDayAndMonth = Integer.toString(sectionIndex);
        if (hasFooters) {
            section.footer = "End of section " + sectionIndex;
        }

        section.items.addAll(items);
        sections.add(section);
    }

    /**
     * Collapse state is held by the base class. The header icon is refreshed by the caller in
     * HeaderViewHolder.onClick.
     */
    void onToggleSectionCollapse(int sectionIndex) {

        Log.d(TAG, "onToggleSectionCollapse() called with: sectionIndex = [" + sectionIndex + "]");
        boolean isCollapsed = isSectionCollapsed(sectionIndex);
        setSectionIsCollapsed(sectionIndex, !isCollapsed);

    }

    void onDeleteSection(int sectionIndex) {
        Log.d(TAG, "onDeleteSection() called with: sectionIndex = [" + sectionIndex + "]");
        // The list must shrink before the notify call, because the base adapter recounts through
        // getNumberOfSections.
        sections.remove(sectionIndex);
        notifySectionRemoved(sectionIndex);
    }

    void handleOnDeleteSection(final int sectionIndex) {
        if (adapterListener != null) {
            // The section is removed only after the listener reports success, so a failed delete
            // leaves it in place.
            adapterListener.onDeleteSectionWithItems(sections.get(sectionIndex).items, new OnActionFinishedCallback() {
                @Override
                public void onActionFinished(boolean isSuccessful) {
                    if (isSuccessful) {
                        onDeleteSection(sectionIndex);
                    }
                }
            });
        }

    }

    void onCloneSection(int sectionIndex) {
        Log.d(TAG, "onCloneSection() called with: sectionIndex = [" + sectionIndex + "]");
        // duplicate copies index, title and footer but no items, so the clone is an empty section.
        // For example, a section with index 3 and copyCount 0 yields one titled "3 copy 1".
        Section section = sections.get(sectionIndex).duplicate();
        sections.add(sectionIndex + 1, section);
        notifySectionInserted(sectionIndex + 1);
    }

    void onDeleteItem(int sectionIndex, int itemIndex) {
        Log.d(TAG, "onDeleteItem() called with: sectionIndex = [" + sectionIndex + "], itemIndex = [" + itemIndex + "]");
        Section section = sections.get(sectionIndex);
        section.items.remove(itemIndex);

        // An emptied section is removed as a whole, so no header remains whose average is computed
        // over zero items.
        if (!section.items.isEmpty()) {
            notifySectionItemRemoved(sectionIndex, itemIndex);
        } else {
            sections.remove(sectionIndex);
            notifySectionRemoved(sectionIndex);
        }
    }

    /**
     * The indices are captured at click time and used again when the callback arrives.
     */
    private void handleOnDeleteItemClicked(final int sectionIndex, final int itemIndex) {
        if (adapterListener != null) {
            final Section section = sections.get(sectionIndex);
            ResultItem resultItem = section.items.get(itemIndex);

            adapterListener.onDeleteItem(resultItem, new OnActionFinishedCallback() {
                @Override
                public void onActionFinished(boolean isSuccessful) {
                    // The row is removed only after the listener reports success, so a failed
                    // delete leaves it in place. A section emptied by it is already removed.
                    if (isSuccessful) {
                        onDeleteItem(sectionIndex, itemIndex);
                        // section is the captured object, so if it still has items the whole
                        // section is rebound and the header's average and count reflect the
                        // removal.
                        if (!section.items.isEmpty()) {
                            notifySectionDataSetChanged(sectionIndex);
                        }
                    }

                }
            });
        }
    }

    void onCloneItem(int sectionIndex, int itemIndex) {
        Log.d(TAG, "onCloneItem() called with: sectionIndex = [" + sectionIndex + "], itemIndex = [" + itemIndex + "]");
        Section section = sections.get(sectionIndex);
        // The same ResultItem reference is inserted at itemIndex + 1, so both rows share one
        // object.
        section.duplicateItem(itemIndex);
        notifySectionItemInserted(sectionIndex, itemIndex + 1);
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // With no sections, 0 is returned for any index instead of indexing an empty list.
        if (sections.isEmpty()) {
            return 0;
        } else {
            return sections.get(sectionIndex).items.size();
        }
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // A header exists only when the title is non-empty. addNewData sets the title from the
        // formatted date.
        return !TextUtils.isEmpty(sections.get(sectionIndex).titleDayAndMonth);
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        // A footer exists only when footer text is set, which only appendSection does when
        // hasFooters is true.
        return !TextUtils.isEmpty(sections.get(sectionIndex).footer);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);
        // The inflated params are replaced so rows fill the width and wrap their height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CollapsedResultsAdapter.ItemViewHolder(view);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_results_day_header, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CollapsedResultsAdapter.HeaderViewHolder(view);
    }

    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result_footer, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CollapsedResultsAdapter.FooterViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {

        // The application context is used only to resolve string resources.
        Context context = ZenrinexApp.getInstance().getApplicationContext();

        final Section section = sections.get(sectionIndex);
        final CollapsedResultsAdapter.ItemViewHolder itemHolder = (CollapsedResultsAdapter.ItemViewHolder) viewHolder;
        final ResultItem item = section.items.get(itemIndex);

        // For example, grid size 5 gives "<localized type>, 5x5".
        final String tableTypeAndGridSize = Tools.getLocalizedTableType(item.getSessionResultEntity().getTableType()) + ", " +
                item.getSessionResultEntity().getGridSize() + "x" + item.getSessionResultEntity().getGridSize();

        itemHolder.txtTableTypeGridSize.setText(tableTypeAndGridSize);

        // The enabled flags are joined as a comma list, each later entry prefixed by a space and
        // each entry but the last followed by a comma.
        String otherSettings = "";
        if (item.getSessionResultEntity().isItemValueColorEnabled()) {
            otherSettings += context.getString(R.string.title_multicolor) + ",";
        }
        if (item.getSessionResultEntity().isShuffleOnTheTouch()) {
            otherSettings += " " + context.getString(R.string.title_shuffle_on_the_touch) + ",";
        }
        if (item.getSessionResultEntity().isUntouchableMode()) {
            otherSettings += " " + context.getString(R.string.title_untouchable_mode);
        }

        if (!otherSettings.trim().isEmpty()) {
            // With multicolor and shuffle enabled, the text reads "multicolor, shuffle," and the
            // trailing comma is cut here. With only untouchable mode enabled, the text is "
            // untouchable" and the trim below removes the leading space.
            if (otherSettings.charAt(otherSettings.length() - 1) == ',') {
                otherSettings = otherSettings.substring(0, otherSettings.length() - 1);
            }
            otherSettings = otherSettings.trim();
            itemHolder.txtOtherSettings.setText(otherSettings);
            itemHolder.txtOtherSettings.setVisibility(View.VISIBLE);
        } else {
            itemHolder.txtOtherSettings.setVisibility(View.GONE);
        }

        long resultsTimeSeconds = item.getSessionResultEntity().getResultsTimeSeconds();
        itemHolder.textView.setText(DateAndTimeUtils.INSTANCE.getFormattedResultTime(resultsTimeSeconds, true));

        // Paging trigger: binding the last item of the last section calls loadNextPage, and it
        // calls it again each time that row is rebound.
        if (!sections.isEmpty()) {
            if (sectionIndex == sections.size() - 1 && itemIndex == section.items.size() - 1) {
                if (adapterListener != null) {
                    adapterListener.loadNextPage();
                }
            }
        }
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        final Section section = sections.get(sectionIndex);
        final CollapsedResultsAdapter.HeaderViewHolder headerViewHolder = (CollapsedResultsAdapter.HeaderViewHolder) viewHolder;
        headerViewHolder.adapterPositionTextView.setText(Integer.toString(getAdapterPositionForSectionHeader(sectionIndex)));

        // The header shows the mean result time of the section's items and their count.
        int sum = 0;
        for (ResultItem resultItem : section.items) {
            sum += resultItem.getSessionResultEntity().getResultsTimeSeconds();
        }
        // Integer division truncates: times of 30 and 31 seconds give 61 / 2 = 30.
        int avg = sum / section.items.size();

        headerViewHolder.txtDayMonth.setText(section.titleDayAndMonth);
        headerViewHolder.txtAverageTimeAndCount.setText("~" + DateAndTimeUtils.INSTANCE.getFormattedResultTime(avg, true).toString() + " (" + section.items.size() + " "
                + ZenrinexApp.getInstance().getApplicationContext().getString(R.string.results_attempts_count) + ")");

        // The icon is reset on each bind because header views are recycled between sections.
        headerViewHolder.updateSectionCollapseToggle(isSectionCollapsed(sectionIndex));
    }

    @Override
    public void onBindFooterViewHolder(SectioningAdapter.FooterViewHolder viewHolder, int sectionIndex, int footerType) {
        final Section section = sections.get(sectionIndex);
        final CollapsedResultsAdapter.FooterViewHolder footerViewHolder = (CollapsedResultsAdapter.FooterViewHolder) viewHolder;

        footerViewHolder.adapterPositionTextView.setText(Integer.toString(getAdapterPositionForSectionFooter(sectionIndex)));
        footerViewHolder.textView.setText(section.footer);
    }

    @Override
    public void onBindGhostHeaderViewHolder(final SectioningAdapter.GhostHeaderViewHolder ghostViewHolder, int sectionIndex) {
    }


    private String pad(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * Row view for one result, with a delete button routed through the listener-confirmed delete.
     */
    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder implements View.OnClickListener {

        TextView textView;
        TextView txtTableTypeGridSize;
        TextView txtOtherSettings;
        TextView adapterPositionTextView;
        ImageButton cloneButton;
        ImageButton deleteButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.textView);
            this.adapterPositionTextView = (TextView) itemView.findViewById(R.id.adapterPositionTextView);
            this.txtTableTypeGridSize = (TextView) itemView.findViewById(R.id.txt_table_type_size);
            this.txtOtherSettings = (TextView) itemView.findViewById(R.id.txt_other_settings);
            this.deleteButton = (ImageButton) itemView.findViewById(R.id.deleteButton);
            deleteButton.setOnClickListener(this);


            if (!showModificationControls) {
                // cloneButton is never bound to a view
                if (cloneButton != null) {
                    cloneButton.setVisibility(View.GONE);
                }
                deleteButton.setVisibility(View.GONE);
            }
            if (!showAdapterPositions) {
                adapterPositionTextView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // The base class maps the adapter position to a section and an index within it, so the
            // indices match the current layout at click time.
            int sectionIndex = getSectionForAdapterPosition(adapterPosition);
            int itemIndex = getPositionOfItemInSection(sectionIndex, adapterPosition);

            if (view == cloneButton) {
                onCloneItem(sectionIndex, itemIndex);
            } else if (view == deleteButton) {
                handleOnDeleteItemClicked(sectionIndex, itemIndex);
            }
        }
    }


    /**
     * Row view for a section footer, which shows the footer text and optionally its adapter
     * position.
     */
    public class FooterViewHolder extends SectioningAdapter.FooterViewHolder {

        TextView textView;
        TextView adapterPositionTextView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            adapterPositionTextView = (TextView) itemView.findViewById(R.id.adapterPositionTextView);

            if (!showAdapterPositions) {
                adapterPositionTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds one day's results. copyCount counts how many duplicate steps led to this section, and
     * duplicate increases it by one.
     */
    private class Section {
        int index;
        int copyCount;
        String titleDayAndMonth;
        String titleYear;
        String footer;
        ArrayList<ResultItem> items = new ArrayList<>();

        public Section duplicate() {
            Section section = new Section();
            section.index = this.index;
            section.copyCount = this.copyCount + 1;
            // A cloned section's title comes from the index and copy number, not from a date.
            section.titleDayAndMonth = section.index + " copy " + section.copyCount;
            section.footer = this.footer;
            return section;
        }

        public void duplicateItem(int itemIndex) {
            ResultItem item = this.items.get(itemIndex);
            this.items.add(itemIndex + 1, item);
        }
    }


    /**
     * Row view for a day header, with a collapse toggle, a popup menu whose delete entry removes
     * the section, and optional position and delete controls.
     */
    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder implements View.OnClickListener {

        TextView txtDayMonth;
        TextView txtAverageTimeAndCount;
        TextView adapterPositionTextView;
        ImageButton cloneButton;
        ImageButton imgPopupMenu;
        ImageButton deleteButton;
        ImageButton collapseButton;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.txtDayMonth = (TextView) itemView.findViewById(R.id.txt_day_month);
            this.txtAverageTimeAndCount = (TextView) itemView.findViewById(R.id.txt_average_time_and_count);
            this.adapterPositionTextView = (TextView) itemView.findViewById(R.id.adapterPositionTextView);
            this.imgPopupMenu = (ImageButton) itemView.findViewById(R.id.popup_menu);
            imgPopupMenu.setOnClickListener(this);
            this.deleteButton = (ImageButton) itemView.findViewById(R.id.deleteButton);
            deleteButton.setOnClickListener(this);
            this.collapseButton = (ImageButton) itemView.findViewById(R.id.collapseButton);
            this.collapseButton.setOnClickListener(this);

            if (!showModificationControls) {
                // cloneButton is never bound to a view
                if (cloneButton != null) {
                    cloneButton.setVisibility(View.GONE);
                }
                deleteButton.setVisibility(View.GONE);
            }
            if (!showCollapsingSectionControls) {
                collapseButton.setVisibility(View.GONE);
            }

            // This runs after the modification check, so with both flags false the delete button
            // ends up INVISIBLE rather than GONE and still takes up space.
            if (!showAdapterPositions) {
                if (cloneButton != null) {
                    cloneButton.setVisibility(View.INVISIBLE);
                }
                deleteButton.setVisibility(View.INVISIBLE);
                adapterPositionTextView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * The expand-more icon marks a collapsed section and the expand-less icon marks an
         * expanded one.
         */
        void updateSectionCollapseToggle(boolean collapsed) {
            int iconResId;
            if (collapsed) {
                iconResId = R.drawable.ic_expand_more_black_24dp;
            } else {
                iconResId = R.drawable.ic_expand_less_black_24dp;
            }
            collapseButton.setImageDrawable(ContextCompat.getDrawable(collapseButton.getContext(), iconResId));
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            int sectionIndex = getSectionForAdapterPosition(adapterPosition);

            if (view == cloneButton) {
                onCloneSection(sectionIndex);
            } else if (view == collapseButton) {
                onToggleSectionCollapse(sectionIndex);
                // The state is read back after the toggle so the icon matches what the base class
                // now holds, and the listener is told after that.
                updateSectionCollapseToggle(isSectionCollapsed(sectionIndex));
                notifyCollapseListener();
            } else if (view == imgPopupMenu) {
                showPopUpMenuForSection(sectionIndex, imgPopupMenu);
            }

        }

        /**
         * Only the delete entry is handled, and it returns true. Any other menu item returns false
         * so the click is treated as unhandled.
         */
        private void showPopUpMenuForSection(final int section, ImageButton imgPopupMenu) {
            PopupMenu popup = new PopupMenu(imgPopupMenu.getContext(), imgPopupMenu);

            popup.inflate(R.menu.menu_result_item);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_delete:
                            handleOnDeleteSection(section);
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });
            popup.show();
        }
    }

    /**
     * Removes index 0 repeatedly, sending one notifySectionRemoved per section until the list is
     * empty.
     */
    public void clearAllDate() {
        while (!sections.isEmpty()) {
            onDeleteSection(0);
        }
    }

    /**
     * Reports whether an action delegated to AdapterListener succeeded. The adapter changes its
     * rows only on true.
     */
    public interface OnActionFinishedCallback {
        void onActionFinished(boolean isSuccessful);
    }

    /**
     * Receives the delete and paging requests. The adapter does not delete results itself and
     * waits for the callback.
     */
    public interface AdapterListener {
        void loadNextPage();

        void onDeleteItem(ResultItem item, OnActionFinishedCallback callback);

        void onDeleteSectionWithItems(ArrayList<ResultItem> items, OnActionFinishedCallback callback);
    }

    /**
     * Called after a header's collapse toggle has been applied.
     */
    public interface CollapseSectionListener {
        void onSectionCollapsed();
    }

    /**
     * Passing null stops collapse notifications, since notifyCollapseListener checks for null.
     */
    public void setCollapseSectionListener(CollapseSectionListener collapseSectionListener) {
        this.collapseSectionListener = collapseSectionListener;
    }


    /**
     * Passing null turns off deletes and paging, because each listener use checks for null first.
     */
    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
