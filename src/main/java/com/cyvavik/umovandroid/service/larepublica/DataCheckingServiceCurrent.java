/*
 * Builds the Android views of a data-checking screen: a header per section, a card per item with
 * its fields, and edit/delete buttons, each appended to the shared list from
 * DataCheckingService.getViews(). The readyToBeSentMode flag picks where items and field answers
 * come from: the current database records, or the records ready to be sent. The base class drives
 * the calls; this class holds state between them. itemCardView must be set by one of the
 * card-building methods before any field or icon is added, and fieldCounter with currentRowLayout
 * places fields two per row inside that card. Expand buttons and ExpandableViewRelationship
 * entries pile up across sections, and collectedDataAdded then hides expand buttons whose section
 * drew no expandable item.
 */
package com.cyvavik.umovandroid.service.larepublica;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.larepublica.CheckDataButton;
import com.cyvavik.umovandroid.model.larepublica.ExpandableViewRelationship;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.DataCheckingService;
import com.cyvavik.umovandroid.service.FieldHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DataCheckingServiceCurrent extends DataCheckingService {

    private final CustomThemeService customThemeService;
    private final FieldHistoricalService fieldHistoricalService;
    private final FieldHistoricalReadyToBeSentService fieldHistoricalReadyToBeSentService;
    /**
     * Count of fields placed in the current card. It is reset to zero for each new card so that an
     * even value starts a new row.
     */
    private int fieldCounter;
    /**
     * Row that receives the next field; it is replaced every time fieldCounter is even.
     */
    LinearLayout currentRowLayout;
    /**
     * Static, so other classes can reach the recorders; audioRecorderLayouts holds the matching
     * layout at the same index.
     */
    public static List<TTAudioRecorder> audioRecorders;
    public static List<LinearLayout> audioRecorderLayouts;
    /**
     * Card being built right now. addFieldInformationsSection, getItemIcon and
     * getButtonExpandHideContainer look up their views inside it.
     */
    private CardView itemCardView;
    /**
     * One entry per item card that can be expanded, keyed by section id. The section expand
     * buttons act on these, and hideExpandableButtonsUnused reads them.
     */
    private final List<ExpandableViewRelationship> expandableViewRelationships;
    private final List<CheckDataButton> expandButtons;
    /**
     * Static and filled by configureDeleteAndEditButtons, one entry per card; deleteButtons lines
     * up with it index for index.
     */
    public static List<CheckDataButton> editButtons;
    public static List<CheckDataButton> deleteButtons;
    /**
     * False unless the two-argument constructor sets it; when true, data is read from the
     * ready-to-be-sent services.
     */
    private boolean readyToBeSentMode;

    public DataCheckingServiceCurrent(Context context) {
        super(context);
        this.customThemeService = new ServiceProvider(context).getService(CustomThemeService.class);
        this.fieldHistoricalService = new FieldHistoricalService(context);
        this.fieldHistoricalReadyToBeSentService = new FieldHistoricalReadyToBeSentService(context);
        this.fieldCounter = 0;
        // These lists are static, so each new instance replaces them, and anything an earlier
        // instance put in them can no longer be reached through the class.
        audioRecorders = new ArrayList<>();
        audioRecorderLayouts = new ArrayList<>();
        expandableViewRelationships = new ArrayList<>();
        expandButtons = new ArrayList<>();
        editButtons = new ArrayList<>();
        deleteButtons = new ArrayList<>();
    }

    public DataCheckingServiceCurrent(Context context, boolean readyToBeSentMode) {
        this(context);
        this.readyToBeSentMode = readyToBeSentMode;

    }

    @Override
    public List<Item> getItemsFromDatabaseOrMemory(ItemService itemService, Long sectionId, Item baseItem, long currentFieldCode) {
        // In normal mode the items come from the item service query for baseItem. In
        // ready-to-be-sent mode they are built by createItemListFake from sectionId and
        // currentFieldCode.
        if(!readyToBeSentMode){
                return  itemService.retrieve(baseItem).getQueryResult();
        }
        else{
                return createItemListFake(sectionId,currentFieldCode);
        }
    }

    @Override
    public Map<String, Map<Long, FieldHistorical>> getSectionFromDatabaseOrMemory(ActivityHistorical activityHistorical, Section section, TaskExecutionManager taskExecutionManager) {
        // Both branches return answers grouped by a string key and then by a long id. Only the
        // ready-to-be-sent branch needs activityHistorical.
        if(!readyToBeSentMode){
            return FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);
        }
        else{
            return this.fieldHistoricalReadyToBeSentService.retrieveByActivityHistoricalAndSection(activityHistorical.getId(), section.getId());
        }
    }

    @Override
    public FieldHistorical getFieldHistoricalFromDatabaseOrMemory(Section section, Item item, Field field, TaskExecutionManager taskExecutionManager) {
        // The grouping duplicate item id is part of the lookup in both modes, so copies of one
        // item each resolve to their own answer.
        if (!readyToBeSentMode) {
            return this.fieldHistoricalService.retrieveCurrentFieldHistorical(section.getId(), item.getId(), field.getId(), item.getGroupingDuplicateItemId(), taskExecutionManager);
        } else {
            return this.fieldHistoricalReadyToBeSentService.retrieveCompletedFieldHistoricalReadyToBeSentBySectionIdAndItemIdAndFieldId(section.getId(), item.getId(), field.getId(), item.getGroupingDuplicateItemId());
        }
    }

    @Override
    protected ImageView getCompletedItemIcon(BitmapDrawable itemIconDownload){
            // The ImageView returned is the itemIcon inside itemCardView, so a card must already
            // be inflated.
            return getItemIcon(itemIconDownload);
    }

    @Override
    protected void addUnfilledItemsInformation(String fakeValueToUnfilledItems) {
        // Orientation 0 here, which differs from the 0 used for the field labels below; the
        // meaning of the value is settled in the base getTextView.
        DataCheckingService.getViews().add(getTextView(1, fakeValueToUnfilledItems));
    }

    @Override
    protected void addFieldInformationsSection(Field field, FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager) {
        // fieldHistorical must not be null, since its type and media flag are read below.
        TextView fieldDescriptionTextView = getTextView(0, field.getDescription());

        // Fields of type "E" hide their label completely, while all other types get a grey,
        // smaller, indented label.
        if(!fieldHistorical.getFieldType().equalsIgnoreCase("E")){
            fieldDescriptionTextView.setTextColor(Color.parseColor("#777777"));
            fieldDescriptionTextView.setPadding(25,15,fieldDescriptionTextView.getPaddingRight(),fieldDescriptionTextView.getPaddingBottom());
            fieldDescriptionTextView.setTextSize(13);
        }
        else{
           fieldDescriptionTextView.setVisibility(View.GONE);
        }

        // itemFieldsRep is the container for field rows inside the current card.
        LinearLayout itemLayout = itemCardView.findViewById(R.id.itemFieldsRep);

        // Fields are laid out two per row
        if(this.fieldCounter % 2 == 0){
            // Row example: with fieldCounter at 0 a new row is made, field 1 joins it, and
            // fieldCounter 2 opens the next row. An odd number of fields leaves the last row half
            // filled.
            this.currentRowLayout = new LinearLayout(getContext());
            this.currentRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.currentRowLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            itemLayout.addView(this.currentRowLayout);
        }

        LinearLayout fieldLayout = new LinearLayout(getContext());
        fieldLayout.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 makes the fields in a row share its width equally.
        fieldLayout.setLayoutParams(new TableLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, 1));

        this.currentRowLayout.addView(fieldLayout);

        // The count goes up before the content is added, so a media field still takes its slot in
        // the row.
        this.fieldCounter++;

        fieldLayout.addView(fieldDescriptionTextView);
        if( fieldHistorical.isMediaAnswer() ){
            // Media answers are drawn by the base class into this field's own layout, not as text.
            addMediaComponent(field, fieldHistorical,taskExecutionManager, fieldLayout);
        }else {


            // Text answers are shown with a 2-pixel line in the primary color under them, wrapped
            // in a padded section.
            String fieldValueText = getFormattedAnswerSectionWithoutItems(field, fieldHistorical);
            TextView answerTextView = getTextView(0, fieldValueText);
            answerTextView.setPadding(5, 0, 5, 0);
            answerTextView.setGravity(Gravity.TOP);
            answerTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            answerTextView.setTextColor(Color.parseColor("#777777"));
            answerTextView.setTextSize(16);

            fieldLayout.setGravity(Gravity.BOTTOM);

            View divider = new View(getContext());
            divider.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2));
            divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

            LinearLayout answerSection = new LinearLayout(getContext());
            answerSection.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            answerSection.setOrientation(LinearLayout.VERTICAL);
            answerSection.setGravity(Gravity.TOP);
            answerSection.setPadding(25, 5, 25, 5);

            LinearLayout dividerLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,5);
            dividerLayout.setLayoutParams(params);
            dividerLayout.setPadding(0, 10, 0, 5);
            dividerLayout.setOrientation(LinearLayout.VERTICAL);
            dividerLayout.setGravity(Gravity.TOP);
            dividerLayout.addView(divider);

            answerSection.addView(answerTextView);


            answerSection.addView(dividerLayout);
            fieldLayout.addView(answerSection);
        }
    }


    @Override
    protected TextView getTextView(int orientation, String text) {
        // The base class builds the view, and here its color and size are replaced, so every text
        // view made through this class shares the hint color and checklist text size.
        TextView textView = super.getTextView(orientation, text);
        textView.setTextColor(getContext().getResources().getColor(R.color.hint));
        textView.setTextSize(UMovUtils.getRealDimensionSize(getContext(), R.dimen.custom_theme_checklist_item_text_size));
        return textView;
    }

    @Override
    protected void addSectionInformations(Section section, boolean isEmpty) {
        // Empty sections get no header at all, and therefore no expand button.
        if (!isEmpty) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.data_checking_header_section_republica, null);
            View colorPrimarySection = view.findViewById(R.id.textOfSection);
            TextView textViewSection = view.findViewById(R.id.textView);

            textViewSection.setTextSize(20);
            textViewSection.setGravity(Gravity.CENTER_VERTICAL);
            // The title text and the colored bar both use the theme's primary component color.
            textViewSection.setTextColor(this.customThemeService.getCustomTheme().getComponentsPrimaryColor());
            colorPrimarySection.setBackgroundColor(this.customThemeService.getCustomTheme().getComponentsPrimaryColor());
            textViewSection.setPadding(25, 0, 0, 10);
            textViewSection.setText(section.getDescription());
            DataCheckingService.getViews().add(view);

            CheckDataButton expandButton = view.findViewById(R.id.expandButton);

            // The expand button is kept only when isFilledItems() is true, and it is then recorded
            // so hideExpandableButtonsUnused can hide it later if its section draws no cards.
            if(isFilledItems()) {
                expandButtons.add(expandButton);
                expandButton.setSection(section);
                expandButton.setText(getContext().getResources().getString(R.string.textOfButtonExpandRep));
                expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's own label stores the state. If it shows the second label,
                        // the section is expanded, so a click collapses it and shows the first
                        // label again; otherwise a click expands it.
                        if (expandButton.getText().equals(getContext().getResources().getString(R.string.textOfButtonExpandRep2))) {
                            expandButton.setText(getContext().getResources().getString(R.string.textOfButtonExpandRep));
                            // Every known relationship is given the section id, so one click
                            // covers every card registered for this section so far.
                            for (ExpandableViewRelationship expandableViewRelationship : expandableViewRelationships) {
                                expandableViewRelationship.hideView(section.getId());
                            }
                        } else {
                            expandButton.setText(getContext().getResources().getString(R.string.textOfButtonExpandRep2));
                            for (ExpandableViewRelationship expandableViewRelationship : expandableViewRelationships) {
                                expandableViewRelationship.expandView(section.getId());
                            }
                        }
                    }
                });
            } else {
                expandButton.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void createLayoutSectionWithItems(Section section, List<Item> drawnItems, List<Field> fields, TaskExecutionManager taskExecutionManager) {
        LayoutInflater inflater;
        View view;
        MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getContext());

        // Each item gets its own inflated card, and itemCardView and fieldCounter are reset so
        // that fields land in this card, starting on a fresh row.
        for (Item item : drawnItems) {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.servicedetails_activity_item_icon_republica, null);
            itemCardView = view.findViewById(R.id.servicedetailsCard);
            fieldCounter = 0;
            TextView textView = itemCardView.findViewById(R.id.itemName);
            textView.setTextSize(UMovUtils.getRealDimensionSize(getContext(), R.dimen.custom_theme_checklist_item_text_size));
            textView.setText(item.getDescription());
            ImageView showHideButton = getButtonShowHide();
            // Adds the arrow image into the card's header line; the return value is not needed
            // here.
            getButtonExpandHideContainer(showHideButton);

            final LinearLayout linearLayoutItem = itemCardView.findViewById(R.id.itemDetailsRepublica);
            // Details start collapsed; clicking the checked icon or the section expand button
            // opens them.
            linearLayoutItem.setVisibility(View.GONE);
            LinearLayout dataCheckedIcon = view.findViewById(R.id.dataCheckedIconRep);
            dataCheckedIcon.setVisibility(View.VISIBLE);

            BitmapDrawable itemIcon = getImageItem(multimediaLinksService, item.getUrlIconDownload());
            // Called for its side effect of setting the icon in this card; the downloaded bitmap
            // is used when present, else a default.
            getCompletedItemIcon(itemIcon);

            // Ties the details layout and the arrow to the section id so the section button can
            // find this card.
            final ExpandableViewRelationship expandableViewRelationship = new ExpandableViewRelationship(section.getId(), linearLayoutItem, showHideButton);
            expandableViewRelationships.add(expandableViewRelationship);
            dataCheckedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandableViewRelationship.expandOrHide();
                }
            });

            // The card is added to the shared view list before its fields are filled, so cards
            // keep the order of drawnItems.
            DataCheckingService.getViews().add(view);


            LinearLayout buttons = linearLayoutItem.findViewById(R.id.lilexpandedDetailsRepublica);
            configureDeleteAndEditButtons(buttons, item, section, itemCardView.findViewById(R.id.itemActionsRep));

            // Fields are drawn into the card only when the mobile parameters do not ask for a
            // horizontal field arrangement.
            if(!getMobileParametersService().getMobileParameters().isArrangeFieldsOrientationHorizontal()){
                createFieldLayout(section, item, fields, taskExecutionManager);
            }
        }
    }

    private ImageView getButtonShowHide() {
        // Arrow image on the theme's primary color, used as the show/hide marker of an item card.
        ImageView showHideButton = new ImageView(getContext());
        showHideButton.setImageResource(R.drawable.iconred_arrow_dropdown);
        showHideButton.setBackgroundColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());

        return showHideButton;
    }

    private RelativeLayout getButtonExpandHideContainer(ImageView showHideButton) {
        // Wraps the arrow in a container with a 35-pixel right margin and adds it to the current
        // card's containerItemLine, which is the layout returned.
        RelativeLayout buttonExpandHideContainer = new RelativeLayout(getContext());
        final RelativeLayout.LayoutParams rlExpandHide = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlExpandHide.setMargins(0, 0, 35, 0);
        buttonExpandHideContainer.setLayoutParams(rlExpandHide);
        buttonExpandHideContainer.addView(showHideButton);
        RelativeLayout containerItemLine = itemCardView.findViewById(R.id.containerItemLine);
        containerItemLine.addView(buttonExpandHideContainer);
        return containerItemLine;
    }

    private void setItemIcon(ImageView itemIconView, BitmapDrawable itemIcon, int resource) {
        // A null download falls back to the given drawable resource.
        if (itemIcon == null)
            itemIconView.setImageResource(resource);
        else
            itemIconView.setImageBitmap(itemIcon.getBitmap());
    }

    @Override
    protected void createLayoutSectionWithoutItems(Section section, List<Item> fakeListItem, List<Field> fields, TaskExecutionManager taskExecutionManager) {

        // Builds a single card for the first entry of fakeListItem, so the list must hold at least
        // one item or get(0) throws. This card registers no expandable relationship and sets no
        // click listener.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.servicedetails_activity_item_icon_republica, null);
        this.itemCardView = view.findViewById(R.id.servicedetailsCard);
        // Reset so that the fields of this card start on a new row.
        this.fieldCounter = 0;

        final LinearLayout linearLayoutItem = itemCardView.findViewById(R.id.itemDetailsRepublica);
        LinearLayout buttons =linearLayoutItem.findViewById(R.id.lilexpandedDetailsRepublica);
        configureDeleteAndEditButtons(buttons, fakeListItem.get(0), section, itemCardView.findViewById(R.id.itemActionsRep));

        DataCheckingService.getViews().add(view);

        this.createFieldLayout(section, fakeListItem.get(0), fields, taskExecutionManager);
    }

    @Override
    protected void addFieldInformationUnfilledItem(String fakeValueToUnfilledItems, BitmapDrawable itemIconDownload) {
        // Card that shows only a name and icon: it has no edit or delete buttons, no fields and no
        // click listener, and fieldCounter is left unchanged.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.servicedetails_activity_item_icon_republica, null);
        this.itemCardView = view.findViewById(R.id.servicedetailsCard);

        LinearLayout dataCheckedIcon = view.findViewById(R.id.dataCheckedIconRep);
        dataCheckedIcon.setVisibility(View.VISIBLE);

        LinearLayout linearLayoutItem = view.findViewById(R.id.itemDetailsRepublica);
        linearLayoutItem.setVisibility(View.GONE);

        TextView textView = itemCardView.findViewById(R.id.itemName);
        textView.setTextSize(UMovUtils.getRealDimensionSize(getContext(), R.dimen.custom_theme_checklist_item_text_size));
        textView.setText(fakeValueToUnfilledItems);

        getItemIcon(itemIconDownload);

        DataCheckingService.getViews().add(view);
    }

    @Override
    protected ImageView getItemIcon(BitmapDrawable itemIconDownload) {
        // Looks in the current card, so itemCardView must have been set by one of the
        // card-building methods first.
        ImageView itemIcon = itemCardView.findViewById(R.id.itemIcon);
        setItemIcon(itemIcon, itemIconDownload, R.drawable.iconred_itemsuccess);

        return itemIcon;
    }

    @Override
    protected void collectedDataAdded() {
        // Runs after the data has been added, when every section header and every item card are
        // known, so the check below sees the complete lists.
        hideExpandableButtonsUnused();
    }

    private void configureDeleteAndEditButtons(LinearLayout buttonsLayout, Item item, Section section, View itemActions) {


        // Shows the button bar, which may be hidden in the layout.
        buttonsLayout.setVisibility(View.VISIBLE);

        CheckDataButton deleteButton = buttonsLayout.findViewById(R.id.deleteButtonRep);
        CheckDataButton editButton = buttonsLayout.findViewById(R.id.editButtonRep);

        // Both buttons get the item, the section and the shared itemActions view; the edit label
        // comes from string resources and the delete label from LanguageService.
        editButton.configureButton(item, section, R.drawable.iconred_edit, getContext().getResources().getString(R.string.txtEdititemMenu), itemActions);
        deleteButton.configureButton(item, section, R.drawable.iconred_remove, LanguageService.getValue(getContext(), "general.delete"), itemActions);

        // Appended to the static lists once per configured card, so the position in each list
        // follows the order in which cards were built.
        deleteButtons.add(deleteButton);
        editButtons.add(editButton);
    }

    @Override
    protected void addAudioComponentLR(final TTAudioRecorder audioRecorder, final LinearLayout audioComponent) {
        // No view is added here; the recorder and its layout are only stored at the same index for
        // use elsewhere.
        audioRecorders.add(audioRecorder);
        audioRecorderLayouts.add(audioComponent);
    }

    // Hides the expand button of sections that have no expandable items
     void hideExpandableButtonsUnused(){
        // For each expand button, searches the relationships for one with the same section id; the
        // cost is buttons times relationships.
        for(CheckDataButton button: expandButtons){
            boolean shouldDeleteButton = true;
            for(ExpandableViewRelationship relationship: expandableViewRelationships){
                if(relationship.getSectionId() == button.getSection().getId()){
                    shouldDeleteButton = false;
                    break;
                }
            }
            // A section whose header was drawn but which got no item cards keeps no relationship,
            // so its button is hidden.
            if(shouldDeleteButton){
                button.setVisibility(View.GONE);
            }
        }
    }

    protected List<Item> createItemListFake(Long itemId, long currentSectionId) {
        // If itemId equals the default item id from the system parameters, one Item with only its
        // id set is returned. Arrays.asList gives a fixed-size list, so callers cannot add to it.
        if(itemId.longValue() == new SystemParametersService(getContext()).getSystemParameters().getDefaultItemId()){
            Item fakeItem = new Item();
            fakeItem.setId(itemId);
            return Arrays.asList(fakeItem);
        }

        // Otherwise one Item is built for each FieldHistorical found for currentSectionId and
        // itemId, using the historical's item id and description. Items are not merged, so an item
        // with three historicals appears three times, and no historicals give an empty list.
        List<FieldHistorical> fieldHistoricals = fieldHistoricalService.retrieveFieldHistoricalsBySectionIdAndItemId(currentSectionId, itemId).getQueryResult();
        List<Item> items = new ArrayList<>();
        for (FieldHistorical fieldHistorical : fieldHistoricals) {
            Item item = new Item();
            item.setId(fieldHistorical.getItemId());
            item.setDescription(fieldHistorical.getItemDescription());
            items.add(item);
        }
        return items;
    }
}
