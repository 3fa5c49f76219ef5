/*
 * Runs a keyword search over the current section's items, then either chains straight into
 * executing the single item found or shows the results list. The constructor adds two constraints
 * and captures the current section once, and doAction uses that captured section throughout.
 * doAction clears the selected item tags, leaves when the fragment or query is missing or the
 * keywords are empty, rejects keywords that contain a single quote, searches, and asks
 * mustExecuteItem whether to set ActionExecuteItem as the next action. Otherwise it builds a
 * not-found result when nothing matched and posts the result to the fragment. The beep mode drives
 * the sounds: 1 plays only the fail sound, 2 only the success sound, and 3 both.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SoundPlayerService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;

import java.util.List;

public class ActionSearchItems extends LinkedAction {

    private final ItemsFragment itemsFragment;
    private final ItemQuery itemQuery;
    private final ItemService itemService;
    /**
     * Captured at construction; undoAction instead reads the section fresh from the manager.
     */
    private final Section currentSection;
    private final EditText searchValue;

    public ActionSearchItems(Activity activity,
                             ItemsFragment itemsFragment,
                             ItemQuery itemQuery, EditText searchValue) {

        super(activity, true);
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));
        this.itemsFragment = itemsFragment;
        this.itemQuery = itemQuery;
        this.itemService = new ItemService(activity);
        this.currentSection = TaskExecutionManager.getInstance().getCurrentSection();
        this.searchValue = searchValue;
    }

    /**
     * Does nothing when no search field was supplied.
     */
    private void clearUISearchValue() {
        if (this.searchValue != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchValue.setText("");
                }
            });
        }
    }

    private void loadResultFromItemSearch(final DataResult<Item> result) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemsFragment.loadResultFromItemsFilter(result);
            }
        });
    }

    /**
     * With exactly one result and a section that executes on a single result or only by search,
     * the answer is true. If the section allows duplicate items, a feature toggle decides instead.
     * Two results, or zero, always give false.
     */
    private boolean mustExecuteItem(List<Item> items) {
        boolean executeItemBySearchOrOnlyExact = (currentSection.isExecuteItemOnSearchResultWithOnlyOneElement() ||
                currentSection.isExecuteItemOnlyBySearch());
        if (items.size() == 1 && executeItemBySearchOrOnlyExact) {
            if (this.currentSection.isAllowDuplicateItems()) {
                FeatureToggleService featureToggleService = new FeatureToggleService(getActivity());
                return featureToggleService.getFeatureToggle().isAllowsExecuteItemOnExactSearchWhenSectionUsesDuplicatedItem();
            } else {
                return true;
            }
        } else {
            return false;
        }

    }

    /**
     * Rejects a missing fragment, a missing query, and empty or null keywords.
     */
    private boolean verifyNullAttributes() {
        return itemsFragment != null && itemQuery != null && !TextUtils.isEmpty(itemQuery.getSearchKeywords());
    }

    @Override
    public void doAction() {

        // Reset before the checks, so even an early return leaves no selected tags.
        TaskExecutionManager.getInstance().setSelectedItemsTags(null);

        if (!verifyNullAttributes())
            return;

        // For example "O'Neil" is refused: the pending value to find is cleared, a localized
        // message is set, and no search runs.
        if (this.itemQuery.getSearchKeywords().contains("'")) {
            TaskExecutionManager.getInstance().clearValueToFindOnItemsSearch();
            String message = LanguageService.getValue(getActivity(), "messages.invalidCharacters");
            getResult().setMessage(message);
            return;
        }

        DataResult<Item> itemsResult = itemService.searchItems(itemQuery, TaskExecutionManager.getInstance().getCurrentTask(),
                this.currentSection, null, null, TaskExecutionManager.getInstance());

        if (mustExecuteItem(itemsResult.getQueryResult())) {
            clearUISearchValue();
            TaskExecutionManager.getInstance().clearValueToFindOnItemsSearch();
            TaskExecutionManager.getInstance().setItems(itemsResult.getQueryResult());
            // Modes 2 and 3 play the success sound before jumping to execution.
            if (this.currentSection.getPlayBeepOnItemsSearchMode() == 2
                    || this.currentSection.getPlayBeepOnItemsSearchMode() == 3) {
                SoundPlayerService soundPlayerService = new SoundPlayerService(getActivity(), R.raw.search_item_success);
                soundPlayerService.playSound();
            }
            // get(0) is safe here because mustExecuteItem returned true only for a list of size 1.
            getResult().setNextAction(new ActionExecuteItem(getActivity(), itemsResult.getQueryResult().get(0), currentSection));
        } else {
            // Any path that does not execute the item switches the show mode to 1 before the list
            // is loaded.
            TaskExecutionManager.getInstance().setModeShowItems(1);

            if (itemsResult.getQueryResult().isEmpty()) {
                // The search text is cleared on a miss only when the section asks for it.
                if (currentSection.isMustCleanSearchCriteriaAfterItemNotLocalized()) {
                    clearUISearchValue();
                }

                // Modes 1 and 3 play the fail sound.
                if (this.currentSection.getPlayBeepOnItemsSearchMode() == 1
                        || this.currentSection.getPlayBeepOnItemsSearchMode() == 3) {
                    SoundPlayerService soundPlayerService = new SoundPlayerService(getActivity(), R.raw.search_item_fail);
                    soundPlayerService.playSound();
                }

                // Marks the result as failed, with a message such as the localized not-found text
                // followed by 'abc' for a search on abc.
                itemsResult.setOk(false);
                itemsResult.setMessage(getActivity().getResources().getString(R.string.search_item_not_found) +
                        " '" + itemQuery.getSearchKeywords() + "'");
            } else {
                if (this.currentSection.getPlayBeepOnItemsSearchMode() == 2
                        || this.currentSection.getPlayBeepOnItemsSearchMode() == 3) {
                    SoundPlayerService soundPlayerService = new SoundPlayerService(getActivity(), R.raw.search_item_success);
                    soundPlayerService.playSound();
                }
            }

            // Posted for both empty and non-empty results, so the fragment also shows the
            // not-found state.
            loadResultFromItemSearch(itemsResult);

        }
    }

    /**
     * Shows the search bar again only when the live current section executes items by search or
     * selection with focus, or only by search, and the activity is ActivityItems.
     */
    @Override
    public void undoAction() {
        Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
        if (currentSection != null
                && (currentSection.isExecuteItemBySearchOrSelectWithFocus() || currentSection.isExecuteItemOnlyBySearch())
                && getActivity() instanceof ActivityItems) {
            getActivity().runOnUiThread(() -> ((ActivityItems) getActivity()).showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus());
        }
    }

    @Override
    public void saveStateForRestore() {
    }
}
