/*
 * Drives a RecyclerView of dish options; each row shows the option name, then either the selected
 * suboptions or a Required/Optional tag, and any extra price of the first selected suboption. The
 * constructor and updateOptions both take two lists. The first is turned into JSON with Gson and
 * parsed back by DishParser into parsedOptions, which serves as the reference for suboption links.
 * The second is parsed the same way and run through filterLinkedOptions to become the rows.
 * Tapping a row reports the option id to the OptionClickListener.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.order.DishOptions;
import com.tordelio.eatmubarak.models.order.DishSubOptions;
import com.tordelio.eatmubarak.parsers.DishParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>{

    /**
     * Receives the id of the tapped option; it is set through setListener, and taps are ignored
     * while it is null.
     */
    public interface OptionClickListener
    {
        void onOptionClick(String id);
    }

    public LayoutInflater inflater;
    /**
     * Rows currently shown; updateOptions clears and refills this same list instance, and
     * getItemCount and onBindViewHolder read it directly.
     */
    public ArrayList<DishOptions> displayedOptions=new ArrayList<>();

    public OptionClickListener listener;
    /**
     * Reference options built from the first list; filterLinkedOptions matches their suboptions'
     * linked_suboption ids.
     */
    public ArrayList<DishOptions> parsedOptions=new ArrayList<>();

    public OptionsAdapter(Activity activity, ArrayList<DishOptions> displayedOptions, ArrayList<DishOptions>option) {
        inflater=LayoutInflater.from(activity);
        Gson gson=new Gson();
        // Gson turns the list into a JSON tree so that DishParser's parseOptionElement can read
        // it.
        JsonElement jsonElement =gson.toJsonTree(displayedOptions);
        parsedOptions=new DishParser().parseOptionElement(jsonElement);
        this.displayedOptions.addAll(filterLinkedOptions(option));
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.adapter_order_option,parent,false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        final DishOptions option=displayedOptions.get(position);
        holder.subOptionText.setText(option.getName());

        boolean showRow=true;
        // A non-empty suboption list means choices were made. Their names are joined as "A, B, "
        // and the last two characters trimmed; for example Cheese and Olives give "Cheese,
        // Olives".
        if(option.getDishSubOptions().size()>0)
        {
            //bind data to layout when a suboption has been selected
            String selectedOptions="";
            for (DishSubOptions subOption:option.getDishSubOptions())
                selectedOptions= TextUtils.concat(selectedOptions,subOption.getName(),", ").toString();

            // The label switches to Change. Only the first selected suboption's price is parsed
            // and shown, and a price of 0 or less hides the price area.
            holder.labelText.setText("Change");
            holder.selectText.setText(selectedOptions.substring(0,selectedOptions.length()-2));
            // The muted colour is taken from the price text, so it follows the layout's styling.
            holder.selectText.setTextColor(holder.additionalPriceText.getTextColors());

            //set additional price
            if(Float.parseFloat(option.getDishSubOptions().get(0).getPrice())>0)
            {holder.additionalPriceText.setText(option.getDishSubOptions().get(0).getPrice());
                holder.additionalPriceLayout.setVisibility(View.VISIBLE);}
            else
                holder.additionalPriceLayout.setVisibility(View.GONE);
        }
        else
        {

            // With nothing selected, the row shows Required in red when the required string equals
            // 1 (ignoring case), and otherwise Optional in amber; the price area is hidden either
            // way.
            if(option.getRequired().equalsIgnoreCase("1"))
            {
                holder.selectText.setText("Required");
                holder.selectText.setTextColor(0xFFC51313);
            }
            else
            {
                holder.selectText.setText("Optional");
                holder.selectText.setTextColor(0xFFF3B64F);
            }
            holder.additionalPriceLayout.setVisibility(View.GONE);
        }

        //grey out the row if the linked option has no suboption selected
        int linkedOption=Integer.parseInt(option.getLinked_option());
        // A linked_option of 0 means the option is not linked. Otherwise ids are compared as
        // strings, so linked_option 3 matches an option whose id is 3. The loop does not stop at
        // the first match.
        if(linkedOption>0)
        {
            for (DishOptions mainOption:displayedOptions)
                if(option.getLinked_option().equalsIgnoreCase(mainOption.getId()))
                    if(mainOption.getDishSubOptions().size()==0)
                        showRow=false;
        }

        // Greyed rows hide the label and take the muted colour. Active rows set the name back to
        // black, because a holder is configured again each time it is bound.
        if(showRow==false) {
            holder.labelText.setVisibility(View.GONE);
            holder.subOptionText.setTextColor(holder.additionalPriceText.getTextColors());
            holder.selectText.setTextColor(holder.additionalPriceText.getTextColors());
        }
        else {
            holder.labelText.setVisibility(View.VISIBLE);
            holder.subOptionText.setTextColor(0xFF000000);
        }

        // A new listener is made for each bind and captures this row's option, so the reported id
        // matches the row that was drawn.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener !=null)
                    listener.onOptionClick(option.getId());
            }
        });
    }

    /**
     * Same two-list contract as the constructor. parsedOptions is rebuilt before filtering because
     * filterLinkedOptions reads it; then the whole list is refreshed.
     */
    public void updateOptions(ArrayList<DishOptions> displayedOptions,ArrayList<DishOptions>option)
    {
        Gson gson=new Gson();
        JsonElement jsonElement =gson.toJsonTree(displayedOptions);
        parsedOptions=new DishParser().parseOptionElement(jsonElement);
        this.displayedOptions.clear();
        this.displayedOptions.addAll(filterLinkedOptions(option));
        notifyDataSetChanged();
    }

    /**
     * Returns a freshly parsed copy of the given list without the linked options that cannot be
     * offered yet. For each option with linked_option above 0, the option with that id is found in
     * the given list. If it has no suboptions, the option is dropped. Otherwise the same-id option
     * in parsedOptions must have a suboption whose linked_suboption equals one of the dependent's
     * suboption ids. Example: B links to 3, option 3 has suboption 7 selected, and one of B's
     * reference suboptions is linked to 7, so B stays.
     */
    public final ArrayList<DishOptions> filterLinkedOptions(ArrayList<DishOptions>option)
    {
        Gson gson=new Gson();
        JsonElement jsonElement =gson.toJsonTree(option);
        ArrayList<DishOptions> displayedOptions=new DishParser().parseOptionElement(jsonElement);
        ArrayList<DishOptions>tempListOptions=new ArrayList<>();
        for(DishOptions mainOption:displayedOptions)
        {
           int linkedMainOption=Integer.parseInt(mainOption.getLinked_option());
           if(linkedMainOption>0)
           {
               boolean isSuboptionAvailable;
               for(DishOptions dependentOption:option)
               {
                   if(dependentOption.getId().equalsIgnoreCase(mainOption.getLinked_option()) )
                   {
                         if(dependentOption.getDishSubOptions().size()==0) {
                             tempListOptions.add(mainOption);
                             // Once the option is marked for removal, the search over the given
                             // list stops, so it is added at most once on this path.
                             break;
                         }
                       for(DishOptions parsedOption:parsedOptions)
                       {
                           if(parsedOption.getId().equalsIgnoreCase(mainOption.getId()))
                           {
                               isSuboptionAvailable=false;
                               //check for dependent suboption from the main parsed option suboption
                               for (DishSubOptions dependentSuboption:dependentOption.getDishSubOptions())
                               {
                                   boolean isAvailable=hasLinkedSuboption(parsedOption.getDishSubOptions(),dependentSuboption.getId());
                                  if(isAvailable)
                                   {
                                      isSuboptionAvailable=true;
                                      break;
                                  }
                               }

                               if(!isSuboptionAvailable)
                               {
                                   tempListOptions.add(mainOption);
                               }
                               // Only the first reference option with a matching id is examined.
                               break;
                           }
                       }
                   }
               }
           }
        }
        // The removed entries were collected from this same list, so removeAll takes exactly those
        // options out of the returned copy.
        displayedOptions.removeAll(tempListOptions);
        return displayedOptions;
    }

    /**
     * True when any suboption's linked_suboption equals the id, ignoring case; an empty list gives
     * false. The loop visits every entry even after a match.
     */
    public final boolean hasLinkedSuboption(ArrayList<DishSubOptions>subOptions,String dependantId)
    {
        boolean isSuboptionAvailable=false;
        //check for dependent suboption from the main parsed option suboption
        for (DishSubOptions subOption:subOptions)
        {
            if(subOption.getLinked_suboption().equalsIgnoreCase(dependantId))
            {
                isSuboptionAvailable=true;
            }
        }
      return isSuboptionAvailable;
    }

    @Override
    public int getItemCount() {
        return displayedOptions.size();
    }

    /**
     * Holds the row views, looked up once for each inflated row; additionalPriceText also supplies
     * the muted text colour.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder
    {
        public TextView subOptionText,labelText,selectText,additionalPriceText;
        public RelativeLayout additionalPriceLayout;
        public LinearLayout parentLayout;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            subOptionText=itemView.findViewById(R.id.text_sub_option);
            labelText=itemView.findViewById(R.id.text_label);
            selectText=itemView.findViewById(R.id.text_select_option);
            additionalPriceText=itemView.findViewById(R.id.text_additional_price);
            additionalPriceLayout=itemView.findViewById(R.id.layout_additional_price);
            parentLayout=itemView.findViewById(R.id.parent_layout);
        }
    }

    public void setListener(OptionClickListener listener) {
        this.listener = listener;
    }
}
