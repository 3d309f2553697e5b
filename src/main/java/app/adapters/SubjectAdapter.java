/*
 * Binds subject entries into list cards, filters them by title and colours matched query words in
 * each title. Callers hand a full copy of the data to replaceFilteredList and the query to
 * setSearchQuery. The Filter then searches that copy and rewrites the subjects list in place,
 * which is the same list object given to the superclass constructor. Binding reads subjects by
 * position and sets card colour and delete-button visibility from download state, viewMode and
 * selectionMode. In view mode 3 outside selection mode it wires the viewer buttons to openSubject,
 * which builds a PDF URL and hands it to NavigationUtil.downloadPdf.
 */
package app.adapters;

import com.midanix.BaseAdModelClass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.R;
import com.midanix.adapter.NativeAdsListAdapter;
import com.pelnerex.learning.model.SubjectModel;

import app.content.ImageUtils;
import app.content.NavigationUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Subject list adapter with search filtering and highlighting.
 */


public class SubjectAdapter extends NativeAdsListAdapter{

    /**
     * Set only through setSelectionMode and read at bind time. The background click handler reads
     * it again when the click happens, so a change reaches bound rows' visibility only after they
     * are rebound.
     */
    boolean selectionMode = false;
    /**
     * Displayed rows; publishResults clears and refills this same list object, so any other holder
     * of the constructor's list sees the filtered contents.
     */
    private ArrayList<SubjectModel> subjects;
    private Activity activity;
    private String sourceTag;
    private OnItemClickListener itemClickListener;
    /**
     * Only compared against 3: in mode 3 the delete button and the viewer click handlers are
     * enabled.
     */
    private int viewMode;
    private OnDeleteClickListener deleteListener;
    private SubjectFilter filter=new SubjectFilter();
    /**
     * Unfiltered source for SubjectFilter; it stays empty until replaceFilteredList fills it, so
     * any filtering before that call leaves subjects empty.
     */
    private ArrayList<SubjectModel> filteredSubjects;
    /**
     * Lowercased query used only for highlighting; it is separate from the constraint string the
     * Filter receives.
     */
    private String searchQuery="";
    /**
     * Resolved once in the constructor and applied to the cards of downloaded subjects.
     */
    private final int cardBackgroundColor;

    /**
     * Palette for the circle behind each counter; the chosen entry is parsed with Color.parseColor
     * on every bind.
     */
    private String[] itemBackgroundColors = {
            "#13c4a5",
            "#10a4b8",
            "#8a63b3",
            "#3b5295",
            "#fdbd57",
            "#f6624e",
            "#e7486b",
            "#9c4274"
    };

    /**
     * Returns 0 to 6 inclusive, so one of the first seven palette entries is chosen; a new Random
     * is built on each call and the pick is redone on every bind, so a row's colour can change
     * when it is rebound.
     */
    private int getRandomNum() {
        Random r = new Random();
        return r.nextInt(7 - 0) + 0;
    }

    /**
     * viewMode and sourceTag are kept for binding and openSubject; the delete listener is not
     * taken here and must be set through setDeleteListener.
     */
    public SubjectAdapter(Activity activity, ArrayList<SubjectModel> list, int viewMode, OnItemClickListener itemClickListener, String sourceTag){
        super(activity,list,R.layout.ads_native_unified_card,null);
        subjects = list;
        filteredSubjects=new ArrayList<>();
        this.activity = activity;
        this.sourceTag = sourceTag;
        this.viewMode=viewMode;
        this.itemClickListener=itemClickListener;
        cardBackgroundColor=ContextCompat.getColor(activity, latest.hindi.english.translator.R.color.pdf_download_completed);
    }


    public Filter getFilter(){
        return filter;
    }

    public void setSelectionMode(boolean isSeletionMode){
        selectionMode=isSeletionMode;
    }

    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    private void onSubjectAction(int position) {
    }

    /**
     *
     * @param position of list item to access
     */

    private void openSubject(int position,boolean isAdvancedPdfViewer) {
        // The size check skips the action when the position no longer exists, for example after
        // filtering shrank the list.
        if (activity != null && subjects != null && subjects.size() > position) {
            // The URL is the configured base plus id, a slash and the pdf name, e.g. id 42 with
            // pdf "notes.pdf" gives base + "42/notes.pdf".
            String pdfUrl = NavigationUtil.getPdfDownloadBaseUrl(activity) + subjects.get(position).getId() + "/"+subjects.get(position).getPdf();
            // The last argument is the inverse of isAdvancedPdfViewer, so the basic viewer button
            // passes true and the advanced button passes false.
            NavigationUtil.downloadPdf(activity,subjects.get(position).getId(), subjects.get(position).getTitle(), subjects.get(position).getPdf(),pdfUrl,sourceTag,false,!isAdvancedPdfViewer);
        }
    }

    /**
     * Replaces the search source with a shallow clone, so later changes to the caller's list do
     * not reach the filter, though the SubjectModel objects themselves are shared.
     */
    public void replaceFilteredList(ArrayList<SubjectModel> filteredModel){
        filteredSubjects.clear();
        filteredSubjects.addAll((ArrayList<SubjectModel>)filteredModel.clone());
    }

    public void setSearchQuery(String pSearchQuery){
        // Lowercased with the default locale to match highlightSearchTerms; a null argument throws
        // NullPointerException.
        searchQuery=pSearchQuery.toLowerCase(Locale.getDefault());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other type are not touched here.
        if (subjects != null && holder instanceof SubjectViewHolder) {
            SubjectViewHolder viewHolder = (SubjectViewHolder) holder;
            // Stored so SubjectViewHolder.onClick can report this row to the item and delete
            // listeners.
            viewHolder.position = position;
            // A null counter leaves whatever text the recycled view showed last.
            if (subjects.get(position).getCounter() != null) {
                viewHolder.classCircleText.setText(subjects.get(position).getCounter() + "");
            }

            viewHolder.classText.setText(subjects.get(position).getTitle());
            // Must follow setText, because highlighting wraps the text currently in classText
            // rather than the title argument.
            highlightSearchTerms(viewHolder,subjects.get(position).getTitle());
            // An empty class name hides both the name and its divider; a null class name throws
            // here.
            if (subjects.get(position).getClassName().equalsIgnoreCase("")) {
                viewHolder.className.setVisibility(View.GONE);
                viewHolder.classNameDivider.setVisibility(View.GONE);
            }
            else {
                viewHolder.className.setVisibility(View.VISIBLE);
                viewHolder.classNameDivider.setVisibility(View.VISIBLE);
                viewHolder.className.setText(subjects.get(position).getClassName() + " . " + subjects.get(position).getSubjectName());
            }

            // mutate() gives this row its own drawable, so recolouring this circle does not
            // recolour other views that share the same background.
            GradientDrawable shapeDrawable = (GradientDrawable) viewHolder.circleColorLayout.getBackground().mutate();
            shapeDrawable.setColor(Color.parseColor(itemBackgroundColors[getRandomNum()]));

            if(subjects.get(position).getisDownloaded()){
                viewHolder.cardView.setCardBackgroundColor(cardBackgroundColor);
                if(!selectionMode && viewMode==3)
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                else
                    viewHolder.deleteButton.setVisibility(View.GONE);
            }else{
                viewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(activity, com.video.R.color.themeBackgroundCardColor));
                viewHolder.deleteButton.setVisibility(View.GONE);
            }

            // Click handlers are attached only in mode 3 outside selection mode; otherwise any
            // handlers set by an earlier bind of the recycled view stay attached.
            if(viewMode==3 && !selectionMode){
                viewHolder.checkPdfViewerLayout.setVisibility(View.GONE);
                viewHolder.advancedViewerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openSubject(position,true);
                    }
                });
                viewHolder.basicViewerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openSubject(position,false);
                    }
                });
                viewHolder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!selectionMode)
                            openSubject(position,true);
                        else
                            onSubjectAction(position);
                    }
                });
            }else{
                viewHolder.checkPdfViewerLayout.setVisibility(View.GONE);
                viewHolder.checkPdfViewerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For each space-separated query word found in the lowercased title, colours its first
     * occurrence. For example, query "cell bio" on "Cell Biology" colours ranges 0-4 and 5-8.
     * Positions come from the lowercased title but are applied to the text shown. Any exception is
     * printed and the row keeps the text it already had.
     */
    private void highlightSearchTerms(SubjectViewHolder viewHolder,String title) {
        try {
            title=title.toLowerCase(Locale.getDefault());
            Spannable word = Spannable.Factory.getInstance().newSpannable(viewHolder.classText.getText());
            for (String searchTerm : searchQuery.split(" ")) {
                if(title.contains(searchTerm)) {
                    int index = title.indexOf(searchTerm);
                    int _length = searchTerm.length();
                    word.setSpan(new ForegroundColorSpan(Color.parseColor("#E8970F")), index, index + _length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Set inside the loop on the same Spannable, so the spans from each matched
                    // word build up on one text.
                    viewHolder.classText.setText(word, TextView.BufferType.SPANNABLE);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every holder created here is a SubjectViewHolder.
        View v1 = LayoutInflater.from(parent.getContext()).inflate(latest.hindi.english.translator.R.layout.list_subects, parent, false);
        return new SubjectViewHolder(v1);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDeleteClickListener{
        void onDeleteClick(int position);
    }

    /**
     * One listener serves both the delete icon and the whole row, telling them apart by view id.
     */
    public class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView classCircleText, classText;
        private TextView className;
        private View classNameDivider;
        private LinearLayout circleColorLayout;
        private Button advancedViewerButton,basicViewerButton;
        public int position;

        private LinearLayout checkPdfViewerLayout,backgroundLayout;
        private CardView cardView;
        ImageView deleteButton;


        public SubjectViewHolder(View v) {
            super(v);
            classCircleText = (TextView) v.findViewById(latest.hindi.english.translator.R.id.tv_class_circle_text);
            classText = (TextView) v.findViewById(latest.hindi.english.translator.R.id.tv_class_text);
            classNameDivider=(View)v.findViewById(latest.hindi.english.translator.R.id.v_class_name);
            className = (TextView) v.findViewById(latest.hindi.english.translator.R.id.tv_class_name);
            circleColorLayout = (LinearLayout) v.findViewById(latest.hindi.english.translator.R.id.ll_circle_color);
            checkPdfViewerLayout=(LinearLayout) v.findViewById(latest.hindi.english.translator.R.id.ll_checkpdfviwer);
            backgroundLayout=(LinearLayout) v.findViewById(latest.hindi.english.translator.R.id.ll_background);
            advancedViewerButton=(Button)v.findViewById(latest.hindi.english.translator.R.id.btn_advancedviewer);
            basicViewerButton=(Button)v.findViewById(latest.hindi.english.translator.R.id.btn_basicviewer);
            deleteButton=(ImageView) v.findViewById(latest.hindi.english.translator.R.id.iv_delete_pdf);
            deleteButton.setOnClickListener(this);
            cardView=(CardView) v.findViewById(latest.hindi.english.translator.R.id.cardview1);
            v.setOnClickListener(this);
            ImageUtils.hide(deleteButton);
        }

        @Override
        public void onClick(View view) {
            // The delete icon reports to deleteListener and any other click goes to
            // itemClickListener; each call is skipped when its listener is unset.
            if(view.getId()==latest.hindi.english.translator.R.id.iv_delete_pdf){
                if(deleteListener!=null){
                    deleteListener.onDeleteClick(position);
                }
            }else {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        }
    }

    /**
     * Searches filteredSubjects rather than subjects, so a later, broader query can bring back
     * rows an earlier query removed.
     */
    private class SubjectFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercased with the default locale and matched as one whole substring, unlike the
            // word-by-word highlighting; a null constraint throws here.
            String pattern=constraint.toString().toLowerCase();
            FilterResults filterResults= new FilterResults();

            final int count=filteredSubjects.size();
            final ArrayList<SubjectModel> filtered=new ArrayList<>(count);
            SubjectModel model=null;
            if(!pattern.equals("")){
                // Non-ad entries are kept when their title contains the pattern; ad-type entries
                // are set aside, and if there are several, only the last one seen is put back.
                for (final SubjectModel llModel : filteredSubjects) {
                    if(llModel.getModelId()!=BaseAdModelClass.MODEL_ID_AD){
                        if(llModel.getTitle().toLowerCase().contains(pattern)){
                            filtered.add(llModel);
                        }
                    }else{
                        model=llModel;
                    }
                }
                // The entry with model id 1 is kept at position 1 of the results, or position 0
                // when no title matched.
                if(model!=null){
                    // E.g. titles Algebra and Biology plus one ad entry with pattern "bio":
                    // filtered is [Biology], and the ad goes in at index min(1,1)=1.
                    filtered.add(Math.min(1,filtered.size()),model);
                }

                filterResults.values=filtered;
                filterResults.count=filtered.size();
            }else{
                // An empty pattern returns filteredSubjects itself, not a copy; publishResults
                // only copies out of it, so subjects stays a separate list.
                filterResults.values=filteredSubjects;
                filterResults.count=filteredSubjects.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Cleared and refilled rather than replaced, which keeps the list object shared with
            // the superclass constructor.
            subjects.clear();
            notifyDataSetChanged();
            if(results.values!=null){
                subjects.addAll((ArrayList<SubjectModel>) results.values);
                notifyDataSetChanged();
            }
        }
    }
}
