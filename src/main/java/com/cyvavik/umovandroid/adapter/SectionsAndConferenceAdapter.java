/*
 * Builds a read-back screen of sections and their items inside a container layout, with each
 * item's recorded answers shown in a grid of text, image, document, video or audio cells.
 * addSectionsAndConference is the entry point: it stores the section list, adds a hidden share
 * header, then inflates one card per section with its menu and item rows. Each SectionConference
 * and ItemConference keeps the views it owns in getViews(), in build order, and the expand and
 * collapse methods toggle those views' visibility and flip the arrow icons. Unless readOnly is
 * set, click handlers route execution, edits and deletions through
 * ActionEditSectionFromSectionAndConferenceScreen. Two view lists are exposed so a caller can
 * switch controls and the header when the screen is shared as an image.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionCancelSection;
import com.cyvavik.umovandroid.action.ActionEditSectionFromSectionAndConferenceScreen;
import com.cyvavik.umovandroid.action.ActionExecuteItemFromSectionsAndConference;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.action.ActionPlayVideoOnAndroidVideoPlayer;
import com.cyvavik.umovandroid.action.ActionShowImageOnAndroidImageViewer;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.imagemanager.ImageManager;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.sectionsandconference.ItemConference;
import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.PicassoService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SectionsAndConferenceAdapter {

    /**
     * Pixel size for the section and item icons, read from a dimension resource; the int cast
     * drops any fractional pixel.
     */
    private final int imageSize;
    private final Activity activity;
    private final LinearLayout container;
    private final LayoutInflater layoutInflater;
    private final MultimediaLinksService multimediaLinksService;
    /**
     * Read once at construction; it supplies the default icon URLs for sections and items.
     */
    private final SystemParameters systemParameters;
    private final DateFormatter dateFormatter;
    /**
     * Assigned only by addSectionsAndConference and null until then, so every method that iterates
     * it needs that call first.
     */
    private List<SectionConference> sections;
    /**
     * Snapshot taken at construction; setSectionStatus compares against it, so later changes to
     * the stored state are not reflected on this screen.
     */
    private final ExecutionState executionState;
    /**
     * Collected while building: the section and item expand arrows, item menus of sections that
     * have items, and section menus of sections that have recorded data.
     */
    private final List<View> viewsToBeGoneOnShareAsImage;
    /**
     * Holds the share header view and its description text, both added hidden by
     * addHeaderForShare.
     */
    private final List<View> shareViews;
    private final String title;
    private final String subtitle;
    private final long reportNumber;
    /**
     * When true, the delete, edit and details entries are greyed and no execute, edit or delete
     * listeners are attached; expand and collapse still work.
     */
    private final boolean readOnly;

    private final FieldHistoricalService fieldHistoricalService;

    public SectionsAndConferenceAdapter(Activity activity, LinearLayout container, String title, String subtitle, long reportNumber, boolean readOnly) {
        this.activity = activity;
        this.container = container;
        this.multimediaLinksService = new MultimediaLinksService(activity);
        this.systemParameters = new SystemParametersService(activity).getSystemParameters();
        this.imageSize = (int) activity.getResources().getDimension(R.dimen.sd_section_image_border);
        this.layoutInflater = LayoutInflater.from(activity);
        this.dateFormatter = new DateFormatter();
        this.executionState = new ExecutionStateService(activity).getExecutionState();
        this.viewsToBeGoneOnShareAsImage = new ArrayList<>();
        this.shareViews = new ArrayList<>();
        this.title = title;
        this.subtitle = subtitle;
        this.reportNumber = reportNumber;
        this.readOnly = readOnly;
        this.fieldHistoricalService = new FieldHistoricalService(activity);
    }

    /**
     * Adds one audio cell to the answer grid, with the field description as label and a player
     * built from the recorded file.
     */
    private void addAudioAnswer(GridLayout gridLayout, FieldHistorical fieldHistorical, boolean isTheFirstOrSecondAnswer) {
        // Inflated with no parent, so the root's layout attributes are dropped; the grid params
        // set below take their place.
        LinearLayout itemAnswerLayout = (LinearLayout) layoutInflater.inflate(R.layout.adp_item_conference_answer, null);

        // The first two answers have no separator above them; from the third answer on it stays
        // visible, for example positions 0 and 1 hide it and position 2 shows it.
        if (isTheFirstOrSecondAnswer) {
            itemAnswerLayout.findViewById(R.id.adp_item_conference_answer_separator).setVisibility(View.GONE);
        }

        itemAnswerLayout.setLayoutParams(createLayoutParamsToDefineEqualsWidthOfEachAnswer());
        TextView textViewDescription = itemAnswerLayout.findViewById(R.id.adp_item_conference_answer_label_field);
        LinearLayout linearLayoutAudioRecorder = itemAnswerLayout.findViewById(R.id.adp_item_conference_answer_answer);
        textViewDescription.setText(fieldHistorical.getFieldDescription());
        // The recorder is bound to the field and the shared task execution manager before its
        // answer is set.
        TTAudioRecorder ttAudioRecorder = new TTAudioRecorder(fieldHistorical.getField(), TaskExecutionManager.getInstance(), true);

        // A failure to load the stored file is ignored, so the cell is still added, only without a
        // playable answer.
        try {
            ttAudioRecorder.setAnswer(fieldHistorical.getMediaAnswerFileNameWithPath());
        } catch (FieldManipulationException ignored) {
        }

        linearLayoutAudioRecorder.addView(ttAudioRecorder.createView(activity, false));
        gridLayout.addView(itemAnswerLayout);
    }

    /**
     * Deleting an item runs an ActionCancelItem wrapped in the edit-section action; item-level
     * actions pass true as the last argument, section-level ones pass false.
     */
    private void addEventToDeleteItem(SectionConference sectionConference, ItemConference itemConference, LinearLayout linearLayoutMenuItem) {
        LinearLayout linearLayoutDelete = linearLayoutMenuItem.findViewById(R.id.adp_item_conference_menu_delete_layout);

        linearLayoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActionEditSectionFromSectionAndConferenceScreen(activity, sectionConference.getSection(), new ActionCancelItem(activity, itemConference.getItem(), sectionConference.getSection()), true).execute();
            }
        });
    }

    /**
     * Deleting a section runs an ActionCancelSection flagged to show the sections list even when
     * only one register remains, wrapped in the edit-section action.
     */
    private void addEventToDeleteSection(SectionConference sectionConference, LinearLayout linearLayoutMenuSection) {
        LinearLayout linearLayoutMenuSectionDelete = linearLayoutMenuSection.findViewById(R.id.adp_section_menu_delete_layout);

        linearLayoutMenuSectionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionCancelSection actionCancelSection = new ActionCancelSection(activity, sectionConference.getSection());
                actionCancelSection.setShowSectionsListWithOnlyOneRegister(true);
                new ActionEditSectionFromSectionAndConferenceScreen(activity, sectionConference.getSection(), actionCancelSection, false).execute();
            }
        });
    }

    /**
     * Same action as tapping the item row in addEventToExecuteItem, reached from the item menu
     * instead.
     */
    private void addEventToEditItem(SectionConference sectionConference, ItemConference itemConference, LinearLayout linearLayoutMenuItem) {
        LinearLayout linearLayoutEdit = linearLayoutMenuItem.findViewById(R.id.adp_item_conference_menu_edit_layout);

        linearLayoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActionEditSectionFromSectionAndConferenceScreen(activity, sectionConference.getSection(), new ActionExecuteItemFromSectionsAndConference(activity, sectionConference.getSection(), itemConference.getItem()), true).execute();
            }
        });
    }

    /**
     * Same action as tapping the section header in addEventToExecuteSection, reached from the
     * section menu instead.
     */
    private void addEventToEditSection(SectionConference sectionConference, LinearLayout linearLayoutMenuSection) {
        LinearLayout linearLayoutMenuSectionEdit = linearLayoutMenuSection.findViewById(R.id.adp_section_menu_edit_layout);

        linearLayoutMenuSectionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActionEditSectionFromSectionAndConferenceScreen(activity, sectionConference.getSection(), new ActionExecuteSection(activity, sectionConference.getSection()), false).execute();
            }
        });
    }

    /**
     * Tapping the item description executes that item inside its section; attached only when not
     * read-only.
     */
    private void addEventToExecuteItem(SectionConference sectionConference, ItemConference itemConference, LinearLayout linearLayoutItem) {
        LinearLayout linearLayoutItemDescription = linearLayoutItem.findViewById(R.id.adp_item_conference_item_layout);

        linearLayoutItemDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActionEditSectionFromSectionAndConferenceScreen(activity, sectionConference.getSection(), new ActionExecuteItemFromSectionsAndConference(activity, sectionConference.getSection(), itemConference.getItem()), true).execute();
            }
        });
    }

    /**
     * Tapping the section header executes the whole section; attached only when not read-only.
     */
    private void addEventToExecuteSection(SectionConference sectionConference, CardView cardView) {
        LinearLayout linearLayoutDescription = cardView.findViewById(R.id.adp_section_header);

        linearLayoutDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActionEditSectionFromSectionAndConferenceScreen(activity, sectionConference.getSection(), new ActionExecuteSection(activity, sectionConference.getSection()), false).execute();
            }
        });
    }

    /**
     * The menu entry toggles every item of this one section at once, based on the section's
     * all-answers flag rather than on each item's own state.
     */
    private void addEventToExpandOrCollapseAllAnswersOfEachItem(SectionConference sectionConference, LinearLayout linearLayoutMenuSection) {
        LinearLayout linearLayoutShowAllAnswersOfEachItem = linearLayoutMenuSection.findViewById(R.id.adp_section_menu_show_all_answers_of_each_item_layout);

        linearLayoutShowAllAnswersOfEachItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sectionConference.isAllItemsAnswersExpanded()) {
                    collapseAllAnswersOfEachItem(sectionConference);
                } else {
                    expandAllAnswersOfEachItem(sectionConference);
                }
            }
        });
    }

    /**
     * Toggles a single item by its own expanded flag; always attached, read-only or not.
     */
    private void addEventToExpandOrCollapseItem(ItemConference itemConference, LinearLayout linearLayoutItem, ImageView imageViewItem) {
        LinearLayout linearLayoutItemDescription = linearLayoutItem.findViewById(R.id.adp_item_conference_expand_collapse_layout);

        linearLayoutItemDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemConference.isExpanded()) {
                    collapseItem(itemConference, imageViewItem);
                } else {
                    expandItem(itemConference, imageViewItem);
                }
            }
        });
    }

    /**
     * A tap toggles only this section; a long press expands or collapses every section, chosen by
     * this section's current state.
     */
    private void addEventToExpandOrCollapseSectionAndExpandAllAndCollapseAllOnLongPress(SectionConference sectionConference, CardView cardView, ImageView imageViewSection) {
        LinearLayout linearLayoutDescription = cardView.findViewById(R.id.adp_section_conference_header_description_layout);

        linearLayoutDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sectionConference.isExpanded()) {
                    collapseSection(sectionConference, imageViewSection);
                } else {
                    expandSection(sectionConference, imageViewSection);
                }
            }
        });

        linearLayoutDescription.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // If this section is open, everything is collapsed; otherwise everything is
                // expanded, including sections that were already open.
                if (sectionConference.isExpanded()) {
                    collapseAll();
                } else {
                    expandAll();
                }
                // Returning true consumes the long press, so the plain click toggle does not also
                // fire.
                return true;
            }
        });

        // Must come after the click listener is set, because it may schedule a click on this
        // header.
        startSectionOpenned(linearLayoutDescription);
    }

    /**
     * Adds one grid cell per recorded answer and registers the grid as a view of the item, so
     * expanding or collapsing the item shows or hides it.
     */
    private void addFieldHistoricals(ItemConference itemConference, LinearLayout linearLayoutItem) {
        GridLayout gridLayoutField = linearLayoutItem.findViewById(R.id.adp_item_conference_answers_grid_layout);
        List<FieldHistorical> historicalList = itemConference.getFieldHistoricals();

        for (int position = 0; position < historicalList.size(); position++) {
            boolean isTheFirstOrSecondAnswer = position == 0 || position == 1;

            // Image, document and video types get a tappable media button, audio gets a player,
            // and every other type falls back to a text cell.
            switch (historicalList.get(position).getFieldType()) {
                case "I":
                case "DC":
                case "VD":
                    addImageDocumentOrVideoAnswer(gridLayoutField, historicalList.get(position), isTheFirstOrSecondAnswer);
                    break;
                case "AR":
                    addAudioAnswer(gridLayoutField, historicalList.get(position), isTheFirstOrSecondAnswer);
                    break;
                default:
                    addTextAnswer(gridLayoutField, historicalList.get(position), isTheFirstOrSecondAnswer);
                    break;
            }
        }

        // Added after the item menu, so the item's views are its menu then its answer grid.
        itemConference.getViews().add(gridLayoutField);
    }

    /**
     * The header is inserted into the container before any section card, so it sits at the top;
     * both it and its text start hidden.
     */
    private void addHeaderForShare() {
        View headerView = layoutInflater.inflate(R.layout.adp_sections_and_conference_header, null);
        TextView textViewHeaderDescription = headerView.findViewById(R.id.adp_sections_and_conference_header_description);
        textViewHeaderDescription.setText(createHeaderContentForShare());
        headerView.setVisibility(View.GONE);
        textViewHeaderDescription.setVisibility(View.GONE);

        shareViews.add(headerView);
        shareViews.add(textViewHeaderDescription);

        container.addView(headerView);
    }

    /**
     * Adds a media cell whose button shows a thumbnail or a fixed icon and opens the matching
     * viewer when tapped.
     */
    private void addImageDocumentOrVideoAnswer(GridLayout gridLayout, FieldHistorical fieldHistorical, boolean isTheFirstOrSecondAnswer) {
        LinearLayout itemAnswerLayout = (LinearLayout) layoutInflater.inflate(R.layout.adp_item_conference_answer_for_image_or_document, null);

        if (isTheFirstOrSecondAnswer) {
            itemAnswerLayout.findViewById(R.id.adp_item_conference_answer_separator).setVisibility(View.GONE);
        }

        itemAnswerLayout.setLayoutParams(createLayoutParamsToDefineEqualsWidthOfEachAnswer());
        TextView textViewDescription = itemAnswerLayout.findViewById(R.id.adp_item_conference_answer_label_field);
        ImageButton imageButton = itemAnswerLayout.findViewById(R.id.adp_item_conference_answer_image_button);

        textViewDescription.setText(fieldHistorical.getFieldDescription());

        switch (fieldHistorical.getFieldType()) {
            case "I":
                imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Only the image type decodes the stored file, using the bitmap options sized for
                // image buttons; document and video use bundled drawables.
                imageButton.setImageBitmap(BitmapFactory.decodeFile(fieldHistorical.getMediaAnswerFileNameWithPath(), ImageManager.bitmapOptionToImageButton()));
                break;
            case "DC":
                imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageButton.setImageResource(R.drawable.doc_camera);
                break;
            case "VD":
                imageButton.setScaleType(ImageView.ScaleType.CENTER);
                imageButton.setImageResource(R.drawable.video_black);
                break;
        }

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is checked again at tap time to choose between the image viewer, the
                // document opener and the video player.
                switch (fieldHistorical.getFieldType()) {
                    case "I":
                        showImage(fieldHistorical);
                        break;
                    case "DC":
                        showDocument(fieldHistorical);
                        break;
                    case "VD":
                        playVideo(fieldHistorical);
                        break;
                }
            }
        });

        gridLayout.addView(itemAnswerLayout);
    }

    /**
     * Inflates one row per item, in list order, and appends each row to the section's views, so
     * views 1..n line up with items 0..n-1.
     */
    private void addItems(SectionConference sectionConference, CardView cardView) {
        LinearLayout linearLayoutItems = cardView.findViewById(R.id.adp_section_items_linear_layout);

        List<ItemConference> itemConferenceList = sectionConference.getItemsConferences();
        for (int position = 0; position < itemConferenceList.size(); position++) {
            LinearLayout linearLayoutItem = (LinearLayout) layoutInflater.inflate(R.layout.adp_item_conference, null);
            // Only the first row hides its separator, so separators appear between rows and not
            // above the first.
            if (position == 0) {
                linearLayoutItem.findViewById(R.id.adp_item_conference_answer_separator).setVisibility(View.GONE);
            }

            ImageView itemIcon = linearLayoutItem.findViewById(R.id.adp_item_conference_icon);
            // Loads the item's icon from its download URL, or from the system default item image
            // URL, at the configured icon size.
            multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlItemImageDefault(),
                    itemConferenceList.get(position).getItem().getUrlIconDownload(), itemIcon, false, 0, imageSize, imageSize);

            TextView itemDescription = linearLayoutItem.findViewById(R.id.adp_item_conference_item_description);
            itemDescription.setText(itemConferenceList.get(position).getItem().getDescription());

            TextView textViewAnswer = linearLayoutItem.findViewById(R.id.adp_item_conference_item_answer);
            // Shows at most one summary answer next to the description; the full answers stay in
            // the grid.
            showOneAnswerForTheItem(itemConferenceList.get(position), textViewAnswer);

            ImageView imageViewItem = linearLayoutItem.findViewById(R.id.adp_item_conference_expand_collapse_item);
            imageViewItem.setBackgroundColor(ContextCompat.getColor(activity, R.color.SD_PostedBgTeam));
            // The item arrow is tinted and registered to be hidden when the screen is shared as an
            // image.
            viewsToBeGoneOnShareAsImage.add(imageViewItem);

            // Menu before grid: this order makes index 0 of the item's views the menu and index 1
            // the grid.
            addMenuItem(sectionConference, itemConferenceList.get(position), linearLayoutItem);
            addFieldHistoricals(itemConferenceList.get(position), linearLayoutItem);

            if (!readOnly) {
                addEventToExecuteItem(sectionConference, itemConferenceList.get(position), linearLayoutItem);
            }

            addEventToExpandOrCollapseItem(itemConferenceList.get(position), linearLayoutItem, imageViewItem);

            linearLayoutItems.addView(linearLayoutItem);
            // Row views follow the section menu in the section's view list; the index arithmetic
            // in the expand-all and collapse-all methods depends on this.
            sectionConference.getViews().add(linearLayoutItem);
        }
    }

    /**
     * Sets up the item's delete and edit entries, greyed and inert when read-only, and registers
     * the menu as an item view so it shows only while the item is expanded.
     */
    private void addMenuItem(SectionConference sectionConference, ItemConference itemConference, LinearLayout linearLayoutItem) {
        LinearLayout menuItemLayout = linearLayoutItem.findViewById(R.id.adp_item_conference_menu);
        ImageView deleteIcon = menuItemLayout.findViewById(R.id.row_menu_icon_trash);
        TextView deleteText = menuItemLayout.findViewById(R.id.row_menu_text_trash);

        deleteText.setText(LanguageService.getValue(activity, "general.delete"));

        if (readOnly) {
            deleteIcon.setBackgroundColor(ContextCompat.getColor(activity, R.color.SD_TTGray));
            deleteText.setTextColor(ContextCompat.getColor(activity, R.color.SD_TTGray));
        } else {
            deleteIcon.setBackgroundColor(ContextCompat.getColor(activity, R.color.SD_PostedBgTeam));
            deleteText.setTextColor(ContextCompat.getColor(activity, R.color.SD_PostedBgTeam));
        }

        ImageView editIcon = menuItemLayout.findViewById(R.id.row_menu_icon_pencil);
        TextView editText = menuItemLayout.findViewById(R.id.row_menu_text_pencil);
        editText.setText(activity.getResources().getString(R.string.label_edit));

        if (readOnly){
            editIcon.setBackgroundColor(ContextCompat.getColor(activity, R.color.SD_TTGray));
            editText.setTextColor(ContextCompat.getColor(activity, R.color.SD_TTGray));
        } else {
            editIcon.setBackgroundColor(ContextCompat.getColor(activity, R.color.SD_PostedBgTeam));
            editText.setTextColor(ContextCompat.getColor(activity, R.color.SD_PostedBgTeam));
        }

        if (!readOnly) {
            addEventToDeleteItem(sectionConference, itemConference, menuItemLayout);
            addEventToEditItem(sectionConference, itemConference, menuItemLayout);
        }

        // For a section without items the item menu is hidden anyway when the section expands, so
        // it is not also added to the share-hide list.
        if (!sectionConference.isSectionWithoutItems()) {
            viewsToBeGoneOnShareAsImage.add(menuItemLayout);
        }

        itemConference.getViews().add(menuItemLayout);
    }

    /**
     * Builds one section card: icon, status badge, description and arrow, then the menu and item
     * rows, then the listeners.
     */
    private void addSection(SectionConference sectionConference) {
        CardView cardView = (CardView) layoutInflater.inflate(R.layout.adp_section_conference, null);

        ImageView sectionIcon = cardView.findViewById(R.id.adp_section_conference_icon);
        ProgressBar progressBarSectionIcon = cardView.findViewById(R.id.adp_section_conference_progress_bar_image_section);

        // The progress bar is driven by both the loader listener and the Picasso callback while
        // the section icon downloads.
        ImageLoaderListener imageLoaderListener = multimediaLinksService.createImageLoaderListener(progressBarSectionIcon);

        multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlSectionImageDefault(),
                sectionConference.getSection().getUrlIconDownload(), sectionIcon, false,
                imageLoaderListener, 0, imageSize, imageSize, PicassoService.createPicassoCallback(progressBarSectionIcon));

        ImageView sectionStatus = cardView.findViewById(R.id.adp_section_conference_status);
        setSectionStatus(sectionConference.getSection(), sectionStatus);

        TextView sectionDescription = cardView.findViewById(R.id.adp_section_conference_description);
        sectionDescription.setText(sectionConference.getSection().getDescription());

        ImageView imageViewSection = cardView.findViewById(R.id.adp_section_conference_expand_collapse_section);
        viewsToBeGoneOnShareAsImage.add(imageViewSection);
        imageViewSection.setBackgroundColor(ContextCompat.getColor(activity, R.color.SD_PostedBgTeam));

        // The section arrow is shown only when the section has some recorded data.
        if (sectionConference.hasSomeHistoricalFromSection()) {
            imageViewSection.setVisibility(View.VISIBLE);
        } else {
            imageViewSection.setVisibility(View.GONE);
        }

        // The card is attached before its menu and items are built, so cards appear in the
        // container in section order after the share header.
        container.addView(cardView);

        // The section menu must be built first so it becomes index 0 of the section's views; the
        // collapse, expand and no-item methods read it from there.
        addSectionMenu(sectionConference, cardView);
        addItems(sectionConference, cardView);

        if (!readOnly) {
            addEventToExecuteSection(sectionConference, cardView);
        }

        // Listeners are attached last, after the rows exist, since the expand toggle and the
        // posted auto-open act on the section's collected views.
        addEventToExpandOrCollapseSectionAndExpandAllAndCollapseAllOnLongPress(sectionConference, cardView, imageViewSection);
    }

    /**
     * Sets up the section menu's details, edit and share entries, attaches delete, edit and
     * show-all-answers listeners, and registers the menu as view 0 of the section.
     */
    private void addSectionMenu(SectionConference sectionConference, CardView cardView) {
        LinearLayout menuLayout = cardView.findViewById(R.id.adp_section_menu);

        ImageView detailsIcon = menuLayout.findViewById(R.id.row_menu_icon_details);
        TextView detailsText = menuLayout.findViewById(R.id.row_menu_text_details);
        detailsText.setText(activity.getResources().getString(R.string.label_details));

        if (readOnly) {
            detailsIcon.setBackgroundColor(ContextCompat.getColor(activity, R.color.SD_TTGray));
            detailsText.setTextColor(ContextCompat.getColor(activity, R.color.SD_TTGray));
        } else {
            detailsIcon.setBackgroundColor(ContextCompat.getColor(activity, R.color.SD_PostedBgTeam));
            detailsText.setTextColor(ContextCompat.getColor(activity, R.color.SD_PostedBgTeam));
        }

        ImageView editIcon = menuLayout.findViewById(R.id.row_menu_icon_pencil);
        TextView editText = menuLayout.findViewById(R.id.row_menu_text_pencil);
        editText.setText(activity.getResources().getString(R.string.label_edit));

        if (readOnly) {
            editIcon.setBackgroundColor(ContextCompat.getColor(activity, R.color.SD_TTGray));
            editText.setTextColor(ContextCompat.getColor(activity, R.color.SD_TTGray));
        } else {
            editIcon.setBackgroundColor(ContextCompat.getColor(activity, R.color.SD_PostedBgTeam));
            editText.setTextColor(ContextCompat.getColor(activity, R.color.SD_PostedBgTeam));
        }

        ImageView shareIcon = menuLayout.findViewById(R.id.row_menu_icon_share_id);
        TextView shareText = menuLayout.findViewById(R.id.row_menu_text_share_id);
        shareText.setText(activity.getResources().getString(R.string.label_share_image));
        // The share entry keeps the active colour even in read-only mode.
        shareIcon.setBackgroundColor(ContextCompat.getColor(activity, R.color.SD_PostedBgTeam));
        shareText.setTextColor(ContextCompat.getColor(activity, R.color.SD_PostedBgTeam));

        if (!readOnly) {
            addEventToDeleteSection(sectionConference, menuLayout);
            addEventToEditSection(sectionConference, menuLayout);
        }
        // The show-all-answers toggle is attached regardless of readOnly.
        addEventToExpandOrCollapseAllAnswersOfEachItem(sectionConference, menuLayout);

        if (sectionConference.hasSomeHistoricalFromSection()) {
            viewsToBeGoneOnShareAsImage.add(menuLayout);
        }

        sectionConference.getViews().add(menuLayout);
    }

    /**
     * Adds a text cell showing the field description and the value formatted by the historical
     * service with the shared date formatter.
     */
    private void addTextAnswer(GridLayout gridLayout, FieldHistorical fieldHistorical, boolean isTheFirstOrSecondAnswer) {
        LinearLayout itemAnswerLayout = (LinearLayout) layoutInflater.inflate(R.layout.adp_item_conference_answer_simple_text, null);

        if (isTheFirstOrSecondAnswer) {
            itemAnswerLayout.findViewById(R.id.adp_item_conference_answer_separator).setVisibility(View.GONE);
        }

        itemAnswerLayout.setLayoutParams(createLayoutParamsToDefineEqualsWidthOfEachAnswer());

        String valueFormated = fieldHistoricalService.getFormattedValue(dateFormatter, fieldHistorical);

        TextView textViewDescription = itemAnswerLayout.findViewById(R.id.adp_item_conference_answer_label_field);
        textViewDescription.setText(fieldHistorical.getFieldDescription());

        TextView textViewAnswer = itemAnswerLayout.findViewById(R.id.adp_item_conference_answer);
        textViewAnswer.setText(valueFormated);

        // Called after the label text is set; for the one type it matches, the label is hidden and
        // only the value remains.
        removeFieldDescriptionFromLabelFieldType(fieldHistorical, textViewDescription);

        gridLayout.addView(itemAnswerLayout);
    }

    /**
     * Relies on view 0 being the section menu: it hides the expand and show-all-answers entries
     * and relabels the details entry with the localized delete text.
     */
    private void changeSectionMenuWhenSectionHasNoItems(SectionConference sectionConference) {
        View viewSectionMenu = sectionConference.getViews().get(0);

        viewSectionMenu.findViewById(R.id.adp_section_menu_expand_layout).setVisibility(View.GONE);
        viewSectionMenu.findViewById(R.id.adp_section_menu_show_all_answers_of_each_item_layout).setVisibility(View.GONE);

        TextView textViewMenuSectionDelete = viewSectionMenu.findViewById(R.id.row_menu_text_details);
        textViewMenuSectionDelete.setText(LanguageService.getValue(activity, "general.delete"));
    }

    /**
     * Resets the menu's share-id icon and label, then collapses each item, pairing item k with
     * section view k+1 because view 0 is the menu.
     */
    private void collapseAllAnswersOfEachItem(SectionConference sectionConference) {
        ((ImageView) sectionConference.getViews().get(0).findViewById(R.id.row_menu_icon_share_id)).setScaleY(1f);

        ((TextView) sectionConference.getViews().get(0).findViewById(R.id.row_menu_text_share_id)).setText(activity.getResources().getString(R.string.label_share_image));

        // Starts at 1 to skip the section menu at index 0; for three items it reads views 1, 2 and
        // 3.
        int viewIndex = 1;

        for (ItemConference itemConference : sectionConference.getItemsConferences()) {
            ImageView imageViewItem = sectionConference.getViews().get(viewIndex).findViewById(R.id.adp_item_conference_expand_collapse_item);
            collapseItem(itemConference, imageViewItem);
            viewIndex++;
        }
        sectionConference.setAllItemsAnswersExpanded(false);
    }

    /**
     * A vertical scale of 1 restores the arrow to its collapsed orientation; every view the item
     * registered is hidden.
     */
    private void collapseItem(ItemConference itemConference, ImageView imageViewItem) {
        imageViewItem.setScaleY(1);
        itemConference.setExpanded(false);
        for (View view : itemConference.getViews()) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Callers pass null to change the state without touching an arrow, as collapseAll does for
     * sections other than the one pressed.
     */
    private void collapseSection(SectionConference sectionConference, ImageView imageViewSection) {
        if (imageViewSection != null) {
            imageViewSection.setScaleY(1f);
        }
        sectionConference.setExpanded(false);
        for (View view : sectionConference.getViews()) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Produces five lines: title, agent label and current agent name, subtitle, current date and
     * time in localized format, and report-number label with the number.
     */
    private String createHeaderContentForShare() {
        String agent = activity.getResources().getString(R.string.label_agent) + " " + (new AgentService(activity).getCurrentAgent().getName());
        String date = (new DateFormatter()).convertDateAndTimeToStringLocalizedFormat(Calendar.getInstance().getTime());
        String reportNumber = activity.getResources().getString(R.string.label_report_number) + " " + (this.reportNumber);
        return this.title + "\n" + agent + "\n" + this.subtitle + "\n" + date + "\n" + reportNumber;
    }

    /**
     * GridLayout uses the column weight to divide spare space, and a width of 0 keeps a cell's
     * content from widening its column beyond its share.
     */
    private GridLayout.LayoutParams createLayoutParamsToDefineEqualsWidthOfEachAnswer() {
        GridLayout.LayoutParams param = new GridLayout.LayoutParams();
        // Same column weight for every answer, so all of them share the row width equally
        param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);

        param.width = 0;
        return param;
    }

    /**
     * Mirror of collapseAllAnswersOfEachItem: flips the share-id icon, switches its label to the
     * hide-image text, then expands item k through section view k+1.
     */
    private void expandAllAnswersOfEachItem(SectionConference sectionConference) {
        ((ImageView) sectionConference.getViews().get(0).findViewById(R.id.row_menu_icon_share_id)).setScaleY(-1f);
        ((TextView) sectionConference.getViews().get(0).findViewById(R.id.row_menu_text_share_id)).setText(activity.getResources().getString(R.string.label_hide_image));
        int viewIndex = 1;
        for (ItemConference itemConference : sectionConference.getItemsConferences()) {
            ImageView imageViewItem = sectionConference.getViews().get(viewIndex).findViewById(R.id.adp_item_conference_expand_collapse_item);
            expandItem(itemConference, imageViewItem);
            viewIndex++;
        }
        sectionConference.setAllItemsAnswersExpanded(true);
    }

    /**
     * A vertical scale of -1 flips the arrow upside down to mark the item as open.
     */
    private void expandItem(ItemConference itemConference, ImageView imageViewItem) {
        imageViewItem.setScaleY(-1);
        itemConference.setExpanded(true);
        for (View view : itemConference.getViews()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Showing every section view also makes all item rows visible; the no-item adjustment must run
     * afterwards or it would be overridden.
     */
    private void expandSection(SectionConference sectionConference, ImageView imageViewSection) {
        if (imageViewSection != null) {
            imageViewSection.setScaleY(-1f);
        }
        sectionConference.setExpanded(true);
        for (View view : sectionConference.getViews()) {
            view.setVisibility(View.VISIBLE);
        }
        onlyShowAnswersWhenSectionHasNotItems(sectionConference);
    }

    /**
     * For a section without items the single row at view 1 loses its header and menu and shows its
     * answer grid directly, so the answers appear without expanding an item.
     */
    private void onlyShowAnswersWhenSectionHasNotItems(SectionConference sectionConference) {
        if (sectionConference.isSectionWithoutItems()) {
            View viewItem = sectionConference.getViews().get(1);

            viewItem.findViewById(R.id.adp_item_conference_header_layout).setVisibility(View.GONE);
            viewItem.findViewById(R.id.adp_item_conference_menu).setVisibility(View.GONE);
            viewItem.findViewById(R.id.adp_item_conference_answers_grid_layout).setVisibility(View.VISIBLE);

            changeSectionMenuWhenSectionHasNoItems(sectionConference);
        }
    }

    private void playVideo(FieldHistorical fieldHistorical) {
        new ActionPlayVideoOnAndroidVideoPlayer(activity, fieldHistorical.getMediaAnswerFileNameWithPath()).execute();
    }

    /**
     * Hides the field label for the one field type matched here, compared ignoring case.
     */
    private void removeFieldDescriptionFromLabelFieldType(FieldHistorical historical, TextView textViewFieldDescription) {
        if (historical.getFieldType().equalsIgnoreCase("E"))
            textViewFieldDescription.setVisibility(View.GONE);
    }

    /**
     * The incomplete-item alert takes priority: a section that matches the stored incomplete
     * section id shows the yellow alert even if it is also complete.
     */
    private void setSectionStatus(Section section, ImageView sectionStatus) {
        if (executionState.getIncompleteItemSectionId() == section.getId()) {
            sectionStatus.setImageBitmap(BitmapSingletonIcons.getInstance().getIconAlertYellow());
            sectionStatus.setVisibility(View.VISIBLE);
        } else if (section.isComplete()) {
            sectionStatus.setImageResource(R.drawable.section_complete);
            sectionStatus.setVisibility(View.VISIBLE);
        } else {
            // Sections that are neither flagged nor complete show no badge at all.
            sectionStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the stored file through the multimedia service, passing the field description and
     * subtype along.
     */
    private void showDocument(FieldHistorical fieldHistorical) {
        File file = new File(fieldHistorical.getMediaAnswerFileNameWithPath());
        MultimediaLinksService multimediaLinksService = new MultimediaLinksService(this.activity);
        multimediaLinksService.openMultimediaFile(file, fieldHistorical.getFieldDescription(), fieldHistorical.getSubType());
    }

    private void showImage(FieldHistorical fieldHistorical) {
        new ActionShowImageOnAndroidImageViewer(activity, new File(fieldHistorical.getMediaAnswerFileNameWithPath())).execute();
    }

    /**
     * Uses the first answer flagged for the items list, formatted as description and value in
     * parentheses, for example description Temp and value 20 give (Temp 20).
     */
    private void showOneAnswerForTheItem(ItemConference itemConference, TextView textViewAnswer) {
        String answer = null;

        for (FieldHistorical fieldHistorical : itemConference.getFieldHistoricals()){
            if (fieldHistorical.isFieldShowAtItemsList()){
                String value = fieldHistoricalService.getFormattedValue(dateFormatter,fieldHistorical);
                answer = "(" + fieldHistorical.getFieldDescription() + " " + value +")";
                break;
            }
        }

        // When no answer is flagged, answer stays null and the text view is hidden.
        if (TextUtils.isEmpty(answer)){
            textViewAnswer.setVisibility(View.GONE);
        } else {
            textViewAnswer.setText(answer);
            textViewAnswer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With exactly one section that has items, its header is clicked once the current UI work
     * completes, so the lone section opens by itself.
     */
    private void startSectionOpenned(LinearLayout linearLayoutDescription) {
        if (sections.size() == 1) {
            if (!sections.get(0).getItemsConferences().isEmpty()) {
                // Posting defers the click until after the current build finishes, instead of
                // firing while rows are still being added.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        linearLayoutDescription.performClick();
                    }
                });
            }
        }
    }

    /**
     * Must be called once before collapseAll, expandAll, hasCollectedData or
     * getSectionsConference, since they all read the list stored here.
     */
    public void addSectionsAndConference(List<SectionConference> sectionConferenceList) {
        this.sections = sectionConferenceList;
        // The header is added before the loop so it precedes every section card in the container.
        addHeaderForShare();

        for (SectionConference sectionConference : sections) {
            addSection(sectionConference);
        }
    }

    /**
     * Sections with no items are skipped; for the others item answers are collapsed first, then
     * the section, with no arrow passed.
     */
    public void collapseAll() {
        for (SectionConference sectionConference : sections) {
            if(!sectionConference.getItemsConferences().isEmpty()) {
                if (!sectionConference.isSectionWithoutItems()) {
                    collapseAllAnswersOfEachItem(sectionConference);
                }
                collapseSection(sectionConference, null);
            }
        }
    }

    /**
     * Order is the reverse of collapseAll: the section is shown first, then every item's answers
     * are expanded.
     */
    public void expandAll() {
        for (SectionConference sectionConference : sections) {
            if (!sectionConference.getItemsConferences().isEmpty()) {
                expandSection(sectionConference, null);
                if (!sectionConference.isSectionWithoutItems()) {
                    expandAllAnswersOfEachItem(sectionConference);
                }
            }
        }
    }

    /**
     * Returns the same list passed to addSectionsAndConference, or null before that call.
     */
    public List<SectionConference> getSectionsConference() {
        return sections;
    }

    /**
     * The list grows with every section built, and the caller receives the live list, not a copy.
     */
    public List<View> getViewsToBeGoneOnShareAsImage(){
        return this.viewsToBeGoneOnShareAsImage;
    }

    /**
     * The share header and its text, shown only on the shared image.
     */
    public List<View> getShareViews() {
        return shareViews;
    }

    /**
     * Stops at the first section with recorded data; an empty section list gives false.
     */
    public boolean hasCollectedData() {
        boolean hasCollectedData = false;

        for (SectionConference sectionConference : sections) {
            if (sectionConference.hasSomeHistoricalFromSection()) {
                hasCollectedData = true;
                break;
            }
        }

        return hasCollectedData;
    }
}
