/*
 * Builds an HTML summary of the running task, converts it to a PDF file in the app's external
 * documents folder and opens a share chooser for it. convertHtmlToPdf is the entry point: it
 * stores the activity and section conferences in fields that getHtmlContent and sharePdfFile then
 * read, so those two helpers must run only after it has set them. The header lists the application
 * description, task location when present, agent name, the current date and time, task id and
 * activity description. Sections, items and fields follow, each rendered by its own toHtml.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.sectionsandconference.ItemConference;
import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

import com.itextpdf.html2pdf.HtmlConverter;

/**
 * Writes an HTML summary of the current task and its conference sections to Resumo.pdf through
 * iText pdfHTML, then offers the file through a share chooser.
 */
public class PDFCreationExecutionDataServiceWithHtml2PdfFramework {
    /**
     * Set on each convertHtmlToPdf call; used for services, string resources, the output folder
     * and starting the chooser.
     */
    private Activity activity;

    private List<SectionConference> sectionConferences;

    /**
     * Builds the page by string concatenation in a fixed order. Values from the task, agent and
     * system parameters are inserted as they are, with no HTML escaping.
     */
    private String getHtmlContent() {
        String htmlContent = "";
        DateFormatter df = new DateFormatter();
        FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(activity);

        htmlContent += "<!DOCTYPE html><html><body>";

        // The large-text class sets the 26px font used by the centered header lines below.
        String style = "<style>\n" +
                "    .large-text {\n" +
                "      font-size: 26px;\n" +
                "    }\n" +
                "  </style>";

        htmlContent += style;
        htmlContent += "<center>" + "<h1>" + new SystemParametersService(activity).getSystemParameters().
                getApplicationDescription() + "</h1></center>";

        if (TaskExecutionManager.getInstance().getCurrentTask().getLocation() != null) {
            htmlContent += "<center><b><span class=\"large-text\">" +
                    TaskExecutionManager.getInstance().getCurrentTask().getLocation().getDescription() +
                    "</span></b></center>";
        }

        htmlContent += "<center><span class=\"large-text\">" +
                new AgentService(activity).getCurrentAgent().getName() + "</span></center>";

        DateFormatter dateFormatter = new DateFormatter();
        htmlContent += "<center><span class=\"large-text\">" +
                dateFormatter.convertDateAndTimeToStringLocalizedFormat(Calendar.getInstance().getTime()) +
                "</span></center>";

        htmlContent += "<center><span class=\"large-text\">" +
                TaskExecutionManager.getInstance().getCurrentTask().getId() + "</span></center>";

        htmlContent += "<center><h1>" + TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription() + "</h1></center>";


        for (SectionConference sectionConference : this.sectionConferences) {
            // Sections with no item conferences are left out entirely, heading included.
            if (!sectionConference.getItemsConferences().isEmpty()) {
                htmlContent += sectionConference.getSection().toHtml();
                for (ItemConference itemConference : sectionConference.getItemsConferences()) {
                    htmlContent += itemConference.toHtml();
                    for (FieldHistorical fieldHistorical : itemConference.getFieldHistoricals()) {

                        // A field is written only when it is marked to show at data check and its
                        // type is none of the three codes listed. Every other type goes through
                        // FieldHistorical.toHtml with the shared formatter and service.
                        if (fieldHistorical.isFieldShowAtCheckData() &&
                                !fieldHistorical.getFieldType().equals("AR") &&
                                !fieldHistorical.getFieldType().equals("VD") &&
                                !fieldHistorical.getFieldType().equals("DC")) {

                            htmlContent += fieldHistorical.toHtml(df,fieldHistoricalService);
                        }

                    }
                }
            }
        }
        htmlContent += "</body></html>";
        return htmlContent;
    }

    private void sharePdfFile(File pdfFile) {
        // The file is exposed through the FileProvider registered under this authority, which must
        // match the provider declared by the app for getUriForFile to accept the file.
        Uri pdfURI = FileProvider.getUriForFile(activity, "com.cyvavik.rdclogistica.provider", pdfFile);

        Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
                .setStream(pdfURI)
                .getIntent();
        // Grants the app chosen in the chooser read access to the content URI, without which it
        // could not open the PDF.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setData(pdfURI);
        shareIntent.setType("application/pdf");
        Intent chooser = Intent.createChooser(shareIntent,  activity.getString(R.string.sharePdf));
        activity.startActivity(chooser);
    }

    /**
     * Returns false when any step throws, whether building the HTML, writing the file or starting
     * the chooser, and prints the stack trace. Returns true once the chooser has been started.
     */
    public boolean convertHtmlToPdf(Activity activity, List<SectionConference> sectionConferences) {
        this.activity = activity;
        this.sectionConferences = sectionConferences;

        try {
            // Always the same file name, so each call overwrites the previous summary.
            File file = new File(this.activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Resumo.pdf");

            String absolutePath = file.getAbsolutePath();

            OutputStream myOutput = new FileOutputStream(absolutePath);

            HtmlConverter.convertToPdf(this.getHtmlContent(), myOutput);

            this.sharePdfFile(file);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
