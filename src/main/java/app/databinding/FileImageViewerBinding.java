/*
 * Holds final references to the views of a file viewer layout, plus a file message variable that
 * subclasses read when they bind. The views are a thumbnail, a file icon, a download icon, a
 * zoomable photo view, a progress view, two text views and two containers. The protected
 * constructor sets the view fields once; message is left unset here and is assigned through a
 * subclass setter.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.sendbird.android.FileMessage;
import com.sendbird.uikit.widgets.ProgressView;

public abstract class FileImageViewerBinding extends ViewDataBinding {

  public final AppCompatImageView thumbnailView;

  public final AppCompatImageView fileIconView;

  public final AppCompatImageView downloadIcon;

  public final PhotoView photoView;

  public final ProgressView progressView;

  public final TextView fileNameText;

  public final TextView fileSizeText;

  public final RelativeLayout rootLayout;

  public final FrameLayout container;

  /**
   * Stays null until a subclass setter assigns it, so a bind that runs before then sees null.
   */
  protected FileMessage message;

  protected FileImageViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView thumbnailView, AppCompatImageView fileIconView,
      AppCompatImageView downloadIcon, PhotoView photoView, ProgressView progressView,
      TextView fileNameText, TextView fileSizeText, RelativeLayout rootLayout,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnailView = thumbnailView;
    this.fileIconView = fileIconView;
    this.downloadIcon = downloadIcon;
    this.photoView = photoView;
    this.progressView = progressView;
    this.fileNameText = fileNameText;
    this.fileSizeText = fileSizeText;
    this.rootLayout = rootLayout;
    this.container = container;
  }
}
