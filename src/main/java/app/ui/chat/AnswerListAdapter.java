/*
 * Lists questions (LoadDataModel) and lets the user pick answers (PersonModel) for them, keeping
 * every choice in maps keyed by the question id as a string. A tap on a question calls
 * toggleAnswer, which expands at most one question at a time by putting its answers into
 * alreadyCopy. getView then gives that row's holder a PersonListAdapter. A pick made in that child
 * list comes back as message 405 to the holder's resultHandler, which stores a copy in personLists
 * and collapses the row. Rows with stored picks then show those picks as plain text.
 * serializeSelections turns personLists into a string, and setData seeds personLists from the
 * server's selected flags.
 */
package app.ui.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.MyListView;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.http.requstData.ajaxModel.PersonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ui.ToastUtil;

public class AnswerListAdapter extends LzBaseAdapter {
    /**
     * Questions shown. getCount and clearChecks dereference it, so setData must have set a
     * non-null list before the adapter is attached.
     */
    public ArrayList<LoadDataModel> answerList;

    /**
     * maxCount and selectedCount are only shown in the header text, as "(selectedCount/maxCount)".
     */
    public int maxCount;

    public int selectedCount;

    public Context context;

    /**
     * Question id to expanded flag. A missing key counts as false.
     */
    public Map<String,Boolean> checkedState = new HashMap<String, Boolean>();

    /**
     * Question id to the chosen answers. A missing key means nothing has been picked yet.
     */
    public Map<String,ArrayList<PersonModel>> personLists= new HashMap<String, ArrayList<PersonModel>>() ;
    /**
     * Holds only the currently expanded question's answers. Its presence is what makes bindAnswers
     * show the pick list.
     */
    public Map<String,ArrayList<PersonModel>> alreadyCopy= new HashMap<String, ArrayList<PersonModel>>() ;

    public AnswerListAdapter(Context context) {
        super(context);
        this.context=context;
    }

    public void clearChecks(String str){
        for(int i =0;i<answerList.size();i++){
            checkedState.put(String.valueOf(answerList.get(i).id),false);
        }

    }

    @Override
    public int getCount() {
        return answerList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return answerList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Reuses the holder that AnswerHolder's constructor attached as the tag of a recycled view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnswerHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_answer, null);
            holder = new AnswerHolder(convertView);
        }else{
            holder = (AnswerHolder) convertView.getTag();
        }
        final LoadDataModel item = answerList.get(position);
        holder.contentTextView.setText(item.content);
        holder.contentTextView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                toggleAnswer(String.valueOf(item.id),item.anwser);
            }
        });

        // The header shows on the first row of each selected value. For example, the values
        // [1,1,0,0] put headers on rows 0 and 2.
        if(position == findPositionOfSelected(item.selected)){
            holder.containerLayout.setVisibility(View.VISIBLE);
            if(item.selected == 1){
                holder.answerTextView.setText(R.string.ques_already_add);
                holder.orderNumTextView.setText("("+selectedCount+"/"+maxCount+")");
                holder.orderNumTextView.setVisibility(View.VISIBLE);
            }else{
                holder.answerTextView.setText(R.string.ques_unadd);
                holder.orderNumTextView.setVisibility(View.GONE);
            }

        }else{
            holder.containerLayout.setVisibility(View.GONE);
        }
        // The stored picks for this id are passed as the first argument, and are null when none
        // have been made.
        if(isChecked(String.valueOf(item.id))){
            holder.bindAnswers(personLists.get(String.valueOf(item.id)),item.anwser,String.valueOf(item.id),true,position);
        }else{
            holder.bindAnswers(personLists.get(String.valueOf(item.id)),item.anwser,String.valueOf(item.id),false,position);
        }
        return convertView;
    }

    /**
     * Builds "questionId,firstPersonId" pairs joined by "|", and uses only the first pick of each
     * list. For example, {"7":[id 3], "9":[id 12]} gives "7,3|9,12" or "9,12|7,3", depending on
     * the HashMap's order. Empty lists are skipped, and no entries gives "".
     */
    public String  serializeSelections(){
        String selectedList="";
        if(personLists.size() != 0){
            StringBuffer stringBuffer = new StringBuffer();

            for(Map.Entry<String, ArrayList<PersonModel>> entry : personLists.entrySet()){
                String questionId = entry.getKey();
                ArrayList<PersonModel> selections = entry.getValue();
                if(selections != null && selections.size()!=0){
                    stringBuffer.append(questionId+","+selections.get(0).id+"|");
                }
            }
            selectedList = stringBuffer.toString();
            if(selectedList.length() > 0){
                // Drops the trailing "|" that the loop leaves after the last pair.
                selectedList = selectedList.substring(0, selectedList.length() - 1);
            }
        }
        return selectedList;
    }
    /**
     * Per-row view holder. It owns the row's child PersonListAdapter and the handler that the
     * child reports to.
     */
    public class AnswerHolder {
        public View containerView;
        public LinearLayout containerLayout;
        public TextView answerTextView;
        public TextView orderNumTextView;
        public TextView contentTextView;
        public LinearLayout answerLayout;
        public MyListView sampleList;
        public PersonListAdapter sampleAdapter;
        public Boolean adapterAttached = false;
        /**
         * Inside this holder, answerList means this field, the bound question's answers, and not
         * the adapter's list of questions.
         */
        public ArrayList<PersonModel> answerList = new ArrayList<PersonModel>();
        public ArrayList<PersonModel> selected = new ArrayList<PersonModel>();
        /**
         * The id last bound by bindAnswers. Holders are recycled, so resultHandler always acts on
         * the question currently shown in this row.
         */
        public String mqId ;
        public int position;

        /**
         * Field initializers run before the constructor body, so resultHandler already exists when
         * it is handed to the child adapter.
         */
        public AnswerHolder(View itemView) {
            containerView = itemView.findViewById(R.id.answer_item_root);
            answerTextView = (TextView)itemView.findViewById(R.id.answer_text);
            containerLayout = (LinearLayout)itemView.findViewById(R.id.answer_content_container);
            orderNumTextView = (TextView)itemView.findViewById(R.id.answer_order_num);
            contentTextView = (TextView)itemView.findViewById(R.id.content_title_text);
            sampleList = (MyListView)itemView.findViewById(R.id.answer_sample_list);
            answerLayout = (LinearLayout)itemView.findViewById(R.id.answer_container_layout);
            sampleAdapter = new PersonListAdapter(context, resultHandler);
            itemView.setTag(this);


        }
        /**
         * Sets the adapter on the list once and only swaps the data on later binds, which
         * adapterAttached tracks.
         */
        public void bindPersons(ArrayList<PersonModel> source,int position){
            answerList = source;
            this.position=position;
            if(!adapterAttached){
                sampleAdapter.setPersons(answerList,position);
                sampleList.setAdapter(sampleAdapter);
                adapterAttached=true;
            }else{
                sampleAdapter.setPersons(answerList,position);
            }
        }
        
        // 404: selection cleared, 405: selected persons changed
        public Handler resultHandler = new Handler() {
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 404:
                        // 404 drops this question's picks and collapses every expanded row,
                        // because alreadyCopy is cleared. notifyDataSetChanged then redraws all
                        // rows from the maps.
                        checkedState.put(mqId, false);
                        personLists.remove(mqId);
                        alreadyCopy.clear();
                        bindAnswers(answerList,selected,mqId,false,AnswerHolder.this.position);
                        notifyDataSetChanged();
                        break;
                    case 405:
                        int position = message.arg1;
                        try {
                            // Counts every stored question, this one included. With 5 entries,
                            // even replacing the picks of an answered question is refused with a
                            // toast.
                            if(personLists.size()>=5){
                                ToastUtil.showBottom(context,context.getString(R.string.ques_add_tips),1);
                            }else{
                                // A copy of the child adapter's selectedPersons list, so that
                                // clearPersons on a recycled holder leaves the stored entry.
                                selected = new ArrayList<PersonModel>((ArrayList<PersonModel>)message.obj);
                                personLists.put(mqId,selected);
                                checkedState.put(mqId, false);
                                alreadyCopy.clear();
                                notifyDataSetChanged();
                            }
                        }catch(Exception e){
                        }
                        break;
                }
            };
        };

        /**
         * Empties the child adapter's own selection list in place.
         */
        public void clearPersons(){
            sampleAdapter.getSelectedPersons().clear();
        }

        /**
         * source holds the stored picks and source1 holds the question's answers. Both values of
         * isChecked run the same steps. With no picks, the row shows the pick list only while
         * alreadyCopy holds this id, and otherwise hides the answer area. With picks, it shows
         * them as static text rows.
         */
        public void bindAnswers(ArrayList<PersonModel> source,ArrayList<PersonModel> source1,String id,boolean isChecked,int postion){
            mqId =id;
            this.position=postion;
            answerList = source1;
            if(isChecked){
                if(source == null){
                    if (alreadyCopy.get(id) == null) {
                        containerView.setVisibility(View.GONE);
                        sampleList.setVisibility(View.GONE);
                        answerLayout.setVisibility(View.GONE);
                    }else{
                        containerView.setVisibility(View.VISIBLE);
                        sampleList.setVisibility(View.VISIBLE);
                        answerLayout.setVisibility(View.GONE);
                        // Empties the child adapter's selection before rebinding. A 405 stores
                        // a copy of it in personLists, so stored entries stay.
                        clearPersons();
                        bindPersons(source1,postion);
                    }
                }else{
                    sampleList.setVisibility(View.GONE);
                    containerView.setVisibility(View.VISIBLE);
                    answerLayout.setVisibility(View.VISIBLE);
                    // Clears rows from an earlier bind, because the holder may be recycled from
                    // another question.
                    answerLayout.removeAllViews();
                    for(int i=0;i<source.size();i++){
                        View convertView = inflater.inflate(R.layout.item_answer_sample, null);
                        TextView sampleTextView = (TextView)convertView.findViewById(R.id.sample_text);
                        sampleTextView.setText(source.get(i).value);
                        answerLayout.addView(convertView);
                    }
                }
            }else{
                if(source == null){
                    if (alreadyCopy.get(id) == null) {
                        containerView.setVisibility(View.GONE);
                        sampleList.setVisibility(View.GONE);
                        answerLayout.setVisibility(View.GONE);
                    }else{
                        containerView.setVisibility(View.VISIBLE);
                        sampleList.setVisibility(View.VISIBLE);
                        answerLayout.setVisibility(View.GONE);
                        clearPersons();
                        bindPersons(source1,postion);
                    }
                }else{
                    sampleList.setVisibility(View.GONE);
                    containerView.setVisibility(View.VISIBLE);
                    answerLayout.setVisibility(View.VISIBLE);
                    answerLayout.removeAllViews();
                    for(int i=0;i<source.size();i++){
                        View convertView = inflater.inflate(R.layout.item_answer_sample, null);
                        TextView sampleTextView = (TextView)convertView.findViewById(R.id.sample_text);
                        sampleTextView.setText(source.get(i).value);
                        answerLayout.addView(convertView);
                    }
                }
            }

        }
    }

    /**
     * Returns the index of the first question whose selected equals the argument, or -1 if none
     * matches.
     */
    public   int findPositionOfSelected(int selected){
        int num = -1;
        for(int i = 0;i<getCount();i++){
            if(answerList.get(i).selected == selected)  {
                num =i;
                break;
            }
        }
        return num;
    }

    public boolean isChecked(String id){
        if(checkedState.get(id) == null)
            return false;
        else
            return checkedState.get(id);
    }

    /**
     * Collapses every row and then flips this one. Both branches drop this question's stored
     * picks, so reopening a question starts an empty selection. For example, tapping an answered,
     * collapsed question removes its picks and opens the pick list.
     */
    public void toggleAnswer(String id,ArrayList<PersonModel> anwsers){
        boolean isChecked = isChecked(id);
        clearChecks(id);
        alreadyCopy.clear();

        if (isChecked){
            personLists.remove(id);
            checkedState.put(id, false);
            alreadyCopy.remove(id);
        }else{
            personLists.remove(id);
            alreadyCopy.put(id, anwsers);
            checkedState.put(id, true);
        }

        notifyDataSetChanged();
    }

    /**
     * Does not clear personLists, so entries from an earlier setData or from user picks stay
     * unless overwritten.
     */
    public void setData(ArrayList<LoadDataModel> arrayList,int selectNum,int maxNum){
        answerList = arrayList;
        selectedCount =selectNum;
        maxCount = maxNum;
        if(answerList!=null){
            for(int i =0;i<answerList.size();i++){
                if(answerList.get(i).selected == 1 ){
                    ArrayList<PersonModel> answerArray = answerList.get(i).anwser;
                    // A selected question with no answers is skipped; the remaining rows are
                    // still seeded.
                    if(answerArray == null || answerArray.size() == 0) continue;
                    // Each flagged answer replaces the one stored before it, so the last flagged
                    // answer wins as a one-element list. For example, flagged [a, b] stores [b].
                    for(PersonModel personModel:answerArray){
                        if(personModel.selected == 1){
                            ArrayList<PersonModel> personModels = new ArrayList<PersonModel>();
                            personModels.add(personModel);
                            personLists.put(String.valueOf(answerList.get(i).id),personModels);
                        }
                    }
                }

            }
        }
        notifyDataSetChanged();
    }

}
