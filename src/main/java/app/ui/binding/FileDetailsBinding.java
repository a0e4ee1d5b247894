/*
 * Holds the views of a file details screen for getRoot and its callers. These include a toolbar
 * with a search field, close, delete, folder, play and share icons, an ad template view, a title,
 * and content and empty groups. The constructor only stores what it is given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.common.ui.MonitoringEditText;
import com.google.android.ads.nativetemplates.TemplateView;

public final class FileDetailsBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TemplateView adView;

  public final Group groupContent;

  /**
   * groupContent and groupEmpty are ConstraintLayout Groups. Setting either one's visibility
   * changes every view it references.
   */
  public final Group groupEmpty;

  public final ImageView iconClose;

  public final ImageView iconDelete;

  public final ImageView iconFolder;

  public final ImageView iconPlay;

  public final ImageView iconShare;

  public final MonitoringEditText searchField;

  public final Toolbar toolbar;

  public final TextView titleText;

  /**
   * Five ImageViews, two Groups and nine TextViews are passed in runs of the same type, so a
   * swapped argument compiles and wires the wrong icon or text. The surface view comes second,
   * ahead of the search field. Of the text views, titleText is the only one stored.
   */
  public FileDetailsBinding(ConstraintLayout rootView, FragmentContainerView surfaceView,
      MonitoringEditText searchField, Group groupContent, Group groupEmpty, ImageView iconClose,
      ImageView iconDelete, ImageView iconFolder, ImageView iconPlay, ImageView iconShare,
      TemplateView adView, Toolbar toolbar, TextView captionText, TextView lengthText,
      TextView nameLabel, TextView nameText, TextView pathText, TextView resolutionText,
      TextView sizeText, TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.adView = adView;
    this.groupContent = groupContent;
    this.groupEmpty = groupEmpty;
    this.iconClose = iconClose;
    this.iconDelete = iconDelete;
    this.iconFolder = iconFolder;
    this.iconPlay = iconPlay;
    this.iconShare = iconShare;
    this.searchField = searchField;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
