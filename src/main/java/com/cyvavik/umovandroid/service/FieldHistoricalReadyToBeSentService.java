package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FieldHistorical;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The answers of finalized executions, which wait for the next sync to be sent.
 */
public class FieldHistoricalReadyToBeSentService extends Service {

	private final FieldHistoricalService fieldHistoricalService;
	private final ActivityHistoricalService activityHistoricalService;

	public FieldHistoricalReadyToBeSentService(Context context) {
		super(context);
		this.fieldHistoricalService = new FieldHistoricalService(context);
		this.activityHistoricalService = new ActivityHistoricalService(context);
	}

	/**
	 * The answers of the section by item and field, when the execution is finalized and not sent;
	 * none otherwise.
	 */
	public Map<String, Map<Long, FieldHistorical>> retrieveByActivityHistoricalAndSection(long activityHistoricalId, long sectionId) {
		List<FieldHistorical> answers = new ArrayList<FieldHistorical>();
		for (ActivityHistorical activityHistorical : activityHistoricalService.retrieveFinishedNotSent()) {
			if (activityHistorical.getId() == activityHistoricalId) {
				answers = fieldHistoricalService.retrieveByActivityHistorical(activityHistoricalId, sectionId, 0);
			}
		}
		return FieldHistoricalService.groupByItemAndField(answers);
	}

	/**
	 * The answer to the item's field in the latest finalized execution not sent, or null.
	 */
	public FieldHistorical retrieveCompletedFieldHistoricalReadyToBeSentBySectionIdAndItemIdAndFieldId(long sectionId, long itemId, long fieldId,
			long groupingDuplicateItemId) {
		FieldHistorical answer = null;
		for (ActivityHistorical activityHistorical : activityHistoricalService.retrieveFinishedNotSent()) {
			Map<Long, FieldHistorical> itemAnswers = retrieveByActivityHistoricalAndSection(activityHistorical.getId(), sectionId)
					.get(FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(itemId, groupingDuplicateItemId));
			if (itemAnswers != null && itemAnswers.containsKey(fieldId)) {
				answer = itemAnswers.get(fieldId);
			}
		}
		return answer;
	}
}
