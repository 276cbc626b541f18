/*
 * Butter Knife view binding for the `gallery` activity. The constructor looks up eight required
 * views by resource ID and stores them in the activity's fields; unbind sets those fields back to
 * null. Each binding can be cleared only once.
 */
package peltefen.policephotosuit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class gallery_ViewBinding implements Unbinder {
  private gallery target;

  @UiThread
  public gallery_ViewBinding(gallery target) {
    // Binds against the window's decor view, so it must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public gallery_ViewBinding(gallery target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an ID is missing from the view tree or has the wrong type,
    // naming the field in the message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.cameraImage = Utils.findRequiredViewAsType(source, R.id.captureImage1, "field 'cameraImage'", ImageView.class);
    target.frm = Utils.findRequiredViewAsType(source, R.id.line_frm, "field 'frm'", FrameLayout.class);
    target.galleryImage = Utils.findRequiredViewAsType(source, R.id.flash1, "field 'galleryImage'", ImageView.class);
    target.image_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'image_share'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPageAndroid1, "field 'mViewPager'", ViewPager.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.Next, "field 'next'", ImageView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    gallery target = this.target;
    // A second unbind throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.cameraImage = null;
    target.frm = null;
    target.galleryImage = null;
    target.image_share = null;
    target.mViewPager = null;
    target.next = null;
    target.save = null;
  }
}
