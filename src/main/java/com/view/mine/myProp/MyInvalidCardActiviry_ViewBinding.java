/*
 * Looks up every @BindView target of the activity in the given view tree and assigns it to the
 * matching field; unbind sets those fields back to null.
 */
package com.view.mine.myProp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.recycle.refushView.RefreshLayout;

public class MyInvalidCardActiviry_ViewBinding implements Unbinder {
  private MyInvalidCardActiviry target;

  /**
   * findRequiredViewAsType throws if an id is missing from source or has the wrong view type, and
   * its message names the field.
   */
  public MyInvalidCardActiviry_ViewBinding(MyInvalidCardActiviry target, View source) {
    this.target = target;

    target.public_left_back_btn = Utils.findRequiredViewAsType(source, R.id.public_left_back_btn, "field 'public_left_back_btn'", Button.class);
    target.text_title_content = Utils.findRequiredViewAsType(source, R.id.text_title_content, "field 'text_title_content'", TextView.class);
    target.public_right_btn = Utils.findRequiredViewAsType(source, R.id.public_right_btn, "field 'public_right_btn'", Button.class);
    target.no_data_liner = Utils.findRequiredViewAsType(source, R.id.no_data_liner, "field 'no_data_liner'", LinearLayout.class);
    target.nodata_imgView = Utils.findRequiredViewAsType(source, R.id.nodata_imgView, "field 'nodata_imgView'", ImageView.class);
    target.nodata_textView = Utils.findRequiredViewAsType(source, R.id.nodata_textView, "field 'nodata_textView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mBGARefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refreshLayout, "field 'mBGARefreshLayout'", RefreshLayout.class);
    target.rl_add_view = Utils.findRequiredViewAsType(source, R.id.rl_add_view, "field 'rl_add_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyInvalidCardActiviry target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference to the activity before the activity's view fields are
    // cleared.
    this.target = null;

    target.public_left_back_btn = null;
    target.text_title_content = null;
    target.public_right_btn = null;
    target.no_data_liner = null;
    target.nodata_imgView = null;
    target.nodata_textView = null;
    target.recyclerView = null;
    target.mBGARefreshLayout = null;
    target.rl_add_view = null;
  }
}
