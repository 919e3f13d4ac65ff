/*
 * Turns a list of sections into flat RecyclerView rows and maps each row back to its section and
 * item. A section is a header, its items and a footer, and the subclass says which of these exist.
 * buildSectionsLayout caches each section's first row and length, plus a row-to-section array.
 * Every lookup and every notify method reads that cache, so the cache must be rebuilt before
 * RecyclerView is told about a change. Collapse state is kept by section index, so inserting or
 * removing a section shifts it.
 */
package com.jalnozo.bohdan.schultetable.base.views.sticky_headers;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * RecyclerView adapter over sections. Each section is laid out as its header (if any), its items
 * (unless the section is collapsed) and its footer (if any). The layout of the sections is cached;
 * after changing the data, call the matching notify method so positions stay right.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    /**
     * These are the adapter's own view types. The subclass's create and bind methods always
     * receive 0 as their own type.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Where one section sits in the adapter: first position, total rows and what it shows.
     */
    private static class Section {
        /**
         * numberOfItems is the count the subclass reports even while the section is collapsed.
         * length counts only the rows actually shown.
         */
        int adapterPosition;
        int numberOfItems;
        int length;
        boolean hasHeader;
        boolean hasFooter;
    }

    private ArrayList<Section> sectionsLayout;
    /**
     * This array has one entry per row, holding the index of the section that owns the row.
     */
    private int[] sectionIndicesByAdapterPosition;
    private int totalNumberOfRows;
    /**
     * These are section indices, not rows. shiftCollapsedSections keeps them pointing at the same
     * sections.
     */
    private final Set<Integer> collapsedSections = new HashSet<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Placeholder row of a sticky header. The plain StickyHeaderLayoutManager lays headers out as
     * ordinary rows, so no ghost rows are created.
     */
    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public abstract boolean doesSectionHaveHeader(int sectionIndex);

    public abstract boolean doesSectionHaveFooter(int sectionIndex);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType);

    public abstract void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerType);

    public void onBindGhostHeaderViewHolder(GhostHeaderViewHolder viewHolder, int sectionIndex) {
    }

    // ---- layout of the sections

    private void buildSectionsLayout() {
        // Example: section 0 has a header, 3 items and a footer, so it starts at position 0 with
        // length 5. Section 1 is collapsed, with a header and 4 items, so it starts at 5 with
        // length 1. Total rows are 6, and the index array is [0,0,0,0,0,1].
        sectionsLayout = new ArrayList<>();
        int position = 0;
        int numberOfSections = getNumberOfSections();
        for (int sectionIndex = 0; sectionIndex < numberOfSections; sectionIndex++) {
            Section section = new Section();
            section.adapterPosition = position;
            section.hasHeader = doesSectionHaveHeader(sectionIndex);
            section.hasFooter = doesSectionHaveFooter(sectionIndex);
            section.numberOfItems = getNumberOfItemsInSection(sectionIndex);
            section.length = (section.hasHeader ? 1 : 0)
                    + (isSectionCollapsed(sectionIndex) ? 0 : section.numberOfItems)
                    + (section.hasFooter ? 1 : 0);
            position += section.length;
            sectionsLayout.add(section);
        }
        totalNumberOfRows = position;

        // With no sections, or only empty ones, this array is empty. Any position lookup then
        // throws.
        sectionIndicesByAdapterPosition = new int[totalNumberOfRows];
        for (int sectionIndex = 0; sectionIndex < sectionsLayout.size(); sectionIndex++) {
            Section section = sectionsLayout.get(sectionIndex);
            for (int i = 0; i < section.length; i++) {
                sectionIndicesByAdapterPosition[section.adapterPosition + i] = sectionIndex;
            }
        }
    }

    private ArrayList<Section> getSectionsLayout() {
        // The layout is built lazily on first use. After that, only the notify methods and
        // collapsing rebuild it.
        if (sectionsLayout == null) {
            buildSectionsLayout();
        }
        return sectionsLayout;
    }

    private int getFirstItemPosition(Section section) {
        // The first item sits one row after the section's start when there is a header.
        return section.adapterPosition + (section.hasHeader ? 1 : 0);
    }

    public int getSectionForAdapterPosition(int adapterPosition) {
        // Calling this forces the index array to exist. A position outside 0..rows-1 throws
        // ArrayIndexOutOfBoundsException.
        getSectionsLayout();
        return sectionIndicesByAdapterPosition[adapterPosition];
    }

    public int getPositionOfItemInSection(int sectionIndex, int adapterPosition) {
        // There is no range check here. The header row gives -1, and a footer row gives
        // numberOfItems.
        return adapterPosition - getFirstItemPosition(getSectionsLayout().get(sectionIndex));
    }

    public int getAdapterPositionForSectionHeader(int sectionIndex) {
        Section section = getSectionsLayout().get(sectionIndex);
        return section.hasHeader ? section.adapterPosition : RecyclerView.NO_POSITION;
    }

    public int getAdapterPositionForSectionFooter(int sectionIndex) {
        Section section = getSectionsLayout().get(sectionIndex);
        // The footer is always the last row of the section.
        return section.hasFooter ? section.adapterPosition + section.length - 1 : RecyclerView.NO_POSITION;
    }

    // ---- collapsing

    public boolean isSectionCollapsed(int sectionIndex) {
        return collapsedSections.contains(sectionIndex);
    }

    /**
     * A collapsed section shows only its header and footer; its items are removed from the list
     * and come back when it is expanded.
     */
    public void setSectionIsCollapsed(int sectionIndex, boolean collapsed) {
        // Returning early keeps an unchanged state from sending a removal or insertion that never
        // happened.
        if (isSectionCollapsed(sectionIndex) == collapsed) {
            return;
        }
        // The section is read before the rebuild. Its start and header flag depend only on the
        // sections before it, so its first item row is the same after the toggle, and
        // numberOfItems is exactly how many rows disappear or return.
        Section section = getSectionsLayout().get(sectionIndex);
        if (collapsed) {
            collapsedSections.add(sectionIndex);
        } else {
            collapsedSections.remove(sectionIndex);
        }
        // The rebuild comes first so that getItemCount already matches the new size when
        // RecyclerView reacts to the notification.
        buildSectionsLayout();
        if (collapsed) {
            notifyItemRangeRemoved(getFirstItemPosition(section), section.numberOfItems);
        } else {
            notifyItemRangeInserted(getFirstItemPosition(section), section.numberOfItems);
        }
    }

    /**
     * Keeps collapse states with their sections when a section at sectionIndex is inserted
     * (shift 1) or removed (shift -1).
     */
    private void shiftCollapsedSections(int sectionIndex, int shift) {
        Set<Integer> shifted = new HashSet<>();
        // Example: collapsed {1,3}. Inserting at 1 gives {2,4}. Removing at 1 gives {2}, because
        // the removed section's own state is dropped and 3 moves down.
        for (int index : collapsedSections) {
            if (index < sectionIndex) {
                shifted.add(index);
            } else if (shift > 0) {
                shifted.add(index + shift);
            } else if (index > sectionIndex) {
                shifted.add(index + shift);
            }
        }
        collapsedSections.clear();
        collapsedSections.addAll(shifted);
    }

    // ---- change notifications

    public void notifyAllSectionsDataSetChanged() {
        buildSectionsLayout();
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row of the section. Does nothing for an index past the last section, e.g. when
     * that section has just been removed.
     */
    public void notifySectionDataSetChanged(int sectionIndex) {
        // The old layout is kept so the section's length can be compared. A changed section count
        // or row count falls back to a full refresh, because positions after the section have
        // moved.
        ArrayList<Section> oldLayout = sectionsLayout;
        buildSectionsLayout();
        // A null old layout means nothing has been laid out yet, so there are no old rows to
        // match.
        if (oldLayout == null || oldLayout.size() != sectionsLayout.size()) {
            notifyDataSetChanged();
        } else if (sectionIndex < sectionsLayout.size()) {
            Section oldSection = oldLayout.get(sectionIndex);
            Section section = sectionsLayout.get(sectionIndex);
            if (oldSection.length != section.length) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeChanged(section.adapterPosition, section.length);
            }
        }
    }

    public void notifySectionInserted(int sectionIndex) {
        // Shifting comes before the rebuild, so the new section starts expanded and the sections
        // after it keep their collapse states in the new layout.
        shiftCollapsedSections(sectionIndex, 1);
        buildSectionsLayout();
        // sectionIndex must be below the new section count, or get throws.
        Section section = sectionsLayout.get(sectionIndex);
        notifyItemRangeInserted(section.adapterPosition, section.length);
    }

    public void notifySectionRemoved(int sectionIndex) {
        // The removed rows can only be located in the layout from before the removal.
        ArrayList<Section> oldLayout = sectionsLayout;
        shiftCollapsedSections(sectionIndex, -1);
        buildSectionsLayout();
        if (oldLayout == null || sectionIndex >= oldLayout.size()) {
            notifyDataSetChanged();
        } else {
            Section removed = oldLayout.get(sectionIndex);
            notifyItemRangeRemoved(removed.adapterPosition, removed.length);
        }
    }

    public void notifySectionItemInserted(int sectionIndex, int itemIndex) {
        buildSectionsLayout();
        // A collapsed section shows no items, so its row count is unchanged and there is nothing
        // to announce.
        if (!isSectionCollapsed(sectionIndex)) {
            notifyItemInserted(getFirstItemPosition(sectionsLayout.get(sectionIndex)) + itemIndex);
        }
    }

    public void notifySectionItemRemoved(int sectionIndex, int itemIndex) {
        ArrayList<Section> oldLayout = sectionsLayout;
        buildSectionsLayout();
        if (oldLayout == null || sectionIndex >= oldLayout.size()) {
            notifyDataSetChanged();
        } else if (!isSectionCollapsed(sectionIndex)) {
            // The old layout is used here, but its first item row equals the new one because
            // earlier sections are untouched.
            notifyItemRemoved(getFirstItemPosition(oldLayout.get(sectionIndex)) + itemIndex);
        }
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // This triggers the lazy build, so RecyclerView's first call sizes the list.
        getSectionsLayout();
        return totalNumberOfRows;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first. A section with only a header, length 1, is reported as a
        // header, not as a footer.
        Section section = getSectionsLayout().get(getSectionForAdapterPosition(position));
        if (section.hasHeader && position == section.adapterPosition) {
            return TYPE_HEADER;
        }
        if (section.hasFooter && position == section.adapterPosition + section.length - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, 0);
            default:
                return onCreateItemViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each cast below relies on the subclass's create methods returning the holder type that
        // matches the view type.
        int sectionIndex = getSectionForAdapterPosition(position);
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, sectionIndex, 0);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, sectionIndex, 0);
                break;
            default:
                onBindItemViewHolder((ItemViewHolder) holder, sectionIndex,
                        getPositionOfItemInSection(sectionIndex, position), 0);
                break;
        }
    }
}
