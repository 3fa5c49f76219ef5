package com.cyvavik.umovandroid.component;

import android.app.Activity;

import com.cyvavik.umovandroid.component.multimedia.TTMultiMedia;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaCarousel;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaPDFNew;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaXMLNew;
import com.cyvavik.umovandroid.component.multimedia.TTMultimediaExternalConnector;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Builds the component that answers a field, chosen by the field's type code:
 * "A" text and "N" number (TTTextBoxNew), "D" date (TTDateNew), "T" time (TTTimeNew),
 * "B" logic (TTLogic), "E" label (TTLabelNew) and "L" list, whose list type picks the kind:
 * "M" multiple choice (TTMultipleList), "G" grid (TTMultipleListAsGridView), any other single
 * choice (TTUniqueListNew), "R" ranking (TTRankingList). "RN"/"RA" reader (UMovReader), "I" image
 * (TTImageNew), "DC" document, "VD" video, "AR" audio, "G" geo coordinate, "Q" qualification and
 * "AD" address (TTAddress). The multimedia kinds show the media of the field's links: "MC" a
 * carousel of images, "MP" PDF files, "MX" XML documents, "MM" and any other type an image or a web
 * page (TTMultiMedia); "ME" is the external connector that loads the page's lists.
 */
public class ComponentsFactory {

	private static ComponentsFactory instance;

	private ComponentsFactory() {
	}

	public static synchronized ComponentsFactory getInstance() {
		if (instance == null) {
			instance = new ComponentsFactory();
		}
		return instance;
	}

	public TTComponent makeComponent(Field field, Activity activity, TaskExecutionManager taskExecutionManager) {
		String fieldType = field.getFieldType() == null ? "" : field.getFieldType().toUpperCase();
		switch (fieldType) {
			case "A":
			case "N":
				return new TTTextBoxNew(field, taskExecutionManager);
			case "D":
				return new TTDateNew(field, activity, taskExecutionManager);
			case "T":
				return new TTTimeNew(field, activity, taskExecutionManager);
			case "B":
				return new TTLogic(field, taskExecutionManager);
			case "E":
				return new TTLabelNew(field, taskExecutionManager);
			case "RN":
			case "RA":
				return new UMovReader(field, taskExecutionManager);
			case "I":
				return new TTImageNew(field, false, taskExecutionManager);
			case "DC":
				return new TTDocument(field, false, taskExecutionManager);
			case "VD":
				return new TTVideoRecorder(field, taskExecutionManager);
			case "AR":
				return new TTAudioRecorder(field, taskExecutionManager, false);
			case "G":
				return new TTGeoCoordinate(field, taskExecutionManager);
			case "Q":
				return new TTQualification(field, activity, taskExecutionManager);
			case "AD":
				return new TTAddress(field, taskExecutionManager);
			case "L":
				if ("M".equalsIgnoreCase(field.getListType())) {
					return new TTMultipleList(field, activity, taskExecutionManager);
				}
				if ("R".equalsIgnoreCase(field.getListType())) {
					return new TTRankingList(field, activity, taskExecutionManager);
				}
				if ("G".equalsIgnoreCase(field.getListType())) {
					return new TTMultipleListAsGridView(field, activity, taskExecutionManager);
				}
				return new TTUniqueListNew(field, activity, taskExecutionManager);
			case "MC":
				return new TTMultiMediaCarousel(field, taskExecutionManager);
			case "MP":
				return new TTMultiMediaPDFNew(field, taskExecutionManager);
			case "MX":
				return new TTMultiMediaXMLNew(field, taskExecutionManager);
			case "ME":
				return new TTMultimediaExternalConnector(field, taskExecutionManager);
			case "MM":
			default:
				return new TTMultiMedia(field, taskExecutionManager);
		}
	}
}
