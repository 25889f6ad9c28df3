/*
 * Lists the answer options of one question and keeps the user's picks in selectedPersons. A tap on
 * an option adds it if absent and removes it if present, by its id as a string. Every tap then
 * sends message 405 to the handler, with the stored position in arg1 and the list itself in obj.
 * The last row's select image sends 404. AnswerListAdapter's holders supply the handler and copy
 * the list they receive.
 */
package app.ui.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.baseClass.LzBaseAdapter;
import com.http.requstData.ajaxModel.PersonModel;

import java.util.ArrayList;

public class PersonListAdapter extends LzBaseAdapter {
    public ArrayList<PersonModel> persons;

    /**
     * Survives setPersons calls. Only clearPersons in the owning holder empties it.
     */
    public ArrayList<PersonModel> selectedPersons = new ArrayList<PersonModel>();

    public int position;

    public PersonListAdapter(Context context,Handler handler) {
        super(context);
        setHandler(handler);
    }

    public ArrayList<PersonModel> getSelectedPersons() {
        return selectedPersons;
    }

    /**
     * Returns the index of the first selected person whose id, as a string, equals id, or -1 if
     * none does.
     */
    public int indexOfPerson(String id){
        int num=-1;
        for(int i=0;i<selectedPersons.size();i++){
            if(String.valueOf(selectedPersons.get(i).id).equals(id)){
                num=i;
                break;
            }
        }
        return num;
    }

    /**
     * Also records the owning row's position, which is echoed in arg1 of 405 messages. getCount
     * needs persons to be non-null.
     */
    public void setPersons(ArrayList<PersonModel> persons,int position){
        this.persons = persons;
        this.position = position;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int arg0) {
        return persons.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonHolder holder = null;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_answer_sample, null);
            holder = new PersonHolder(convertView);
        }else{
            holder = (PersonHolder)convertView.getTag();
        }
        final PersonModel person = persons.get(position);
        holder.personTextView.setText(person.value);
        holder.personTextView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                int index = indexOfPerson(""+person.id);
                // For example, with [A] selected, tapping A removes it and leaves []. Tapping B
                // then gives [B].
                if(index == -1){
                    selectedPersons.add(person);
                }else{
                    selectedPersons.remove(index);
                }
                Message message = new Message();
                message.what = 405;
                message.arg1 =  PersonListAdapter.this.position;
                // Sends the live list, not a copy. A receiver that keeps it must copy it, because
                // later taps and clearPersons change it in place.
                message.obj = selectedPersons;
                getHandler().sendMessage(message);
            }
        });
        holder.personTextView.setText(person.value);
        // Only the last row hides its divider and gets the 404 listener on its select image. In
        // both branches that image stays GONE.
        if(position != persons.size()-1){
            holder.lineView.setVisibility(View.VISIBLE);
            holder.selectImageView.setVisibility(View.GONE);
        }else{
            holder.selectImageView.setVisibility(View.GONE);
            holder.selectImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHandler().sendEmptyMessage(404);
                }
            });
            holder.lineView.setVisibility(View.GONE);
        }
        return convertView;
    }
    public class PersonHolder {
        public TextView personTextView;
        public View lineView;
        public ImageView selectImageView;
        public PersonHolder(View itemView) {
            personTextView = (TextView)itemView.findViewById(R.id.sample_text);
            lineView =itemView.findViewById(R.id.sample_line);
            selectImageView = (ImageView)itemView.findViewById(R.id.sample_select_image);
            itemView.setTag(this);
        }
    }

}
