/*
 * Lists the subjects of one category as cards inside an ads-capable list adapter, whose onAbstract
 * hooks create and bind the subject rows. A card's color and delete control show whether the
 * subject's PDF is downloaded. For view type 3, each row also gets online, download and tap
 * actions that hand the subject to NavigationUtil.downloadSubjectPdf. Select mode hides the delete
 * and PDF controls. It is read when rows bind, so rows reflect a change only after they are
 * rebound. Taps that reach the holder go to the delete listener or the item listener, depending on
 * the id of the tapped view.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.R;
import com.midanix.adapter.NativeAdsListAdapter;
import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.model.SubjectModel;

import app.content.NavigationUtil;

import java.util.ArrayList;

public class SubjectListAdapter extends NativeAdsListAdapter {

  private Activity activity;
  private OnItemClickListener itemClickListener;
  private int viewType;

  private final CategoryProperty category;
  /**
   * Card color for downloaded subjects, resolved once from resources in the constructor.
   */
  private final int completedColor;
  private OnDeleteListener deleteListener;

  private String[] cardColors = {
      "#13c4a5", "#10a4b8", "#8a63b3", "#3b5295", "#fdbd57", "#f6624e", "#e7486b", "#9c4274",
  };

  /**
   * The same list object passed to the base adapter.
   */
  private ArrayList<SubjectModel> subjects;
  boolean selectMode = false;

  public void setSelectMode(boolean selectMode) {
    this.selectMode = selectMode;
  }

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  public interface OnDeleteListener {
    void onDelete(int position);
  }

  public void setDeleteListener(OnDeleteListener deleteListener) {
    this.deleteListener = deleteListener;
  }

  public SubjectListAdapter(Activity activity, CategoryProperty category,
      ArrayList<SubjectModel> list, int viewType, OnItemClickListener itemClickListener) {
    super(activity, list, R.layout.ads_native_unified_card, null);
    this.subjects = list;
    this.activity = activity;
    this.category = category;
    this.viewType = viewType;
    completedColor = ContextCompat.getColor(activity,
        latest.hindi.english.translator.R.color.pdf_download_completed);
    this.itemClickListener = itemClickListener;
  }

  /**
   * locallyFirst is passed through unchanged: the online action sends false, while the download
   * action and the row tap send true.
   */
  private void openSubject(SubjectModel subject, boolean locallyFirst) {
    NavigationUtil.downloadSubjectPdf(activity, category, subject, locallyFirst);
  }

  private void onItemSelected(int position) {
  }

  @Override @SuppressLint("SetTextI18n")
  protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // Only subject rows are handled here; holders of any other type pass through untouched.
    if (subjects != null && holder instanceof SubjectViewHolder) {
      final SubjectViewHolder subjectHolder = (SubjectViewHolder) holder;
      subjectHolder.position = position;

      subjectHolder.title.setText(subjects.get(position).getTitle());
      // A downloaded subject shows the completed color and, outside select mode, a delete control;
      // otherwise the card uses the theme color and has no delete control.
      if (subjects.get(position).getisDownloaded()) {
        subjectHolder.card.setCardBackgroundColor(completedColor);
        if (!selectMode) {// hide icon in select mode
          subjectHolder.deleteAction.setVisibility(View.VISIBLE);
        } else {
          subjectHolder.deleteAction.setVisibility(View.GONE);
        }
      } else {
        subjectHolder.card.setCardBackgroundColor(
            ContextCompat.getColor(activity, com.video.R.color.themeBackgroundCardColor));
        subjectHolder.deleteAction.setVisibility(View.GONE);
      }

      // The listeners below capture the bound position, so each click acts on the subject at the
      // index the row had when it was bound.
      if (this.viewType == 3 && !selectMode) {// pdf viewer, hidden in select mode
        subjectHolder.pdfViewerAction.setVisibility(View.VISIBLE);
        subjectHolder.onlineAction.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            openSubject(subjects.get(position), false);
          }
        });
        subjectHolder.downloadAction.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            openSubject(subjects.get(position), true);
          }
        });

        // Replaces the holder's own row listener, so a tap on this row opens the subject instead
        // of calling itemClickListener.
        subjectHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (!selectMode) {
              openSubject(subjects.get(position), true);
            } else {
              onItemSelected(position);
            }
          }
        });

      } else {
        subjectHolder.pdfViewerAction.setVisibility(View.GONE);
        subjectHolder.pdfViewerAction.setVisibility(View.GONE);
      }
    }
  }

  @Override protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(
            latest.hindi.english.translator.R.layout.list_subects_advance, parent,
            false);
    return new SubjectViewHolder(view);
  }

  /**
   * Caches the row's views; position is set on every bind and is the index the listeners receive.
   */
  public class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public int position;
    private TextView title;
    private CardView card;
    private LinearLayout pdfViewerAction;
    private LinearLayout onlineAction;
    private LinearLayout downloadAction;
    private final LinearLayout deleteAction;

    public SubjectViewHolder(View view) {
      super(view);
      title = (TextView) view.findViewById(latest.hindi.english.translator.R.id.tv_class_text);
      pdfViewerAction = (LinearLayout) view.findViewById(latest.hindi.english.translator.R.id.ll_checkpdfviwer);
      onlineAction = (LinearLayout) view.findViewById(latest.hindi.english.translator.R.id.ll_action_online);
      downloadAction = (LinearLayout) view.findViewById(latest.hindi.english.translator.R.id.ll_action_download);
      deleteAction = (LinearLayout) view.findViewById(latest.hindi.english.translator.R.id.ll_pdf_delete);
      // The holder handles taps on both the delete control and the whole row, and onClick tells
      // them apart by view id.
      deleteAction.setOnClickListener(this);
      card = (CardView) view.findViewById(latest.hindi.english.translator.R.id.cardview1);
      view.setOnClickListener(this);
    }

    /**
     * A delete tap returns early so it is not also reported as an item click; if the matching
     * listener is null, the tap is ignored.
     */
    @Override public void onClick(View v) {
      if (v.getId() == latest.hindi.english.translator.R.id.ll_pdf_delete) {
        if (deleteListener != null) {
          deleteListener.onDelete(position);
        }
        return;
      }
      if (itemClickListener != null) {
        itemClickListener.onItemClick(position);
      }
    }
  }
}
