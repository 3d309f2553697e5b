/*
 * Binds a list of categories into grid cells that each show an image and a label. The image comes
 * from its URL through the app's shared Picasso instance, or else from a local drawable. Each
 * holder records its bound position, so a tap reports that index to the CategoryClickListener
 * given at construction.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.AppApplication;

import app.content.ImageUtils;
import app.content.NavigationUtil;

import java.util.ArrayList;

import latest.hindi.english.translator.R;

import com.pelnerex.learning.advance.model.CategoryRecord;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.BaseViewHolder> {

  /**
   * Held by reference, so changes to the caller's list show only after the owner notifies the
   * adapter.
   */
  private ArrayList<CategoryRecord> categories;

  private CategoryClickListener clickListener;

  private String[] colors = {
      "#add68a", "#64c195", "#73bd40", "#03a45e", "#569834", "#00864b", "#417729", "#006c3b",
      "#7dcf51", "#00c26e"
  };

  public CategoryAdapter2(ArrayList<CategoryRecord> items, CategoryClickListener categoryClickListener) {
    categories = items;
    clickListener = categoryClickListener;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {

    if (holder instanceof CategoryViewHolder) {
      CategoryViewHolder catHolder = (CategoryViewHolder) holder;
      CategoryRecord item = categories.get(position);
      catHolder.position = position;
      catHolder.label.setText(item.getCategoryName().trim());
      // A remote URL takes precedence over the local resource id; the placeholder shows until
      // Picasso finishes loading.
      if (!NavigationUtil.isNullOrEmpty(item.getImageUrl())) {
        AppApplication.getInstance()
            .getPicasso()
            .load(item.getImageUrl())
            .placeholder(R.drawable.ic_study_placeholder)
            .into(catHolder.icon);
      } else {
        // Cancels any load still pending for this recycled ImageView so an older request cannot
        // overwrite the local image, then shows the resource, or clears the image when the id is
        // 0.
        AppApplication.getInstance().getPicasso().cancelRequest(catHolder.icon);
        if (item.getCategoryImage() != 0) catHolder.icon.setImageResource(item.getCategoryImage());
        else catHolder.icon.setImageDrawable(null);
      }

    }
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image_text, parent, false);
    return new CategoryViewHolder(v, clickListener);
  }

  @Override
  public int getItemCount() {
    return categories.size();
  }

  public interface CategoryClickListener {
    void onCustomItemClick(int position);
  }

  static class BaseViewHolder extends RecyclerView.ViewHolder {
    BaseViewHolder(View view) {
      super(view);
    }
  }

  class CategoryViewHolder extends BaseViewHolder implements View.OnClickListener {

    TextView label;
    ImageView icon;

    CategoryClickListener clickListener;
    int position;

    CategoryViewHolder(View itemView, CategoryClickListener clickListener) {
      super(itemView);
      this.clickListener = clickListener;
      this.label = (TextView) itemView.findViewById(R.id.item_cat_tv);
      this.icon = (ImageView) itemView.findViewById(R.id.item_cat_iv);
      itemView.setOnClickListener(this);
      ImageUtils.hide(icon);
    }

    @Override
    public void onClick(View v) {
      // The listener is called without a null check, so the one passed to the adapter must be
      // non-null.
      clickListener.onCustomItemClick(position);
    }
  }
}
