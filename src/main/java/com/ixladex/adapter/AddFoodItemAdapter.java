/*
 * Edits a list of food entries in place, where each row has a category spinner, shelf life and
 * number-of-persons fields, and a remove icon. A spinner choice writes the category id and the
 * spinner index into that row's FoodItemData. The two text fields are checked only when they lose
 * focus, and are saved only if they pass validateShelfLife or validateNoOfPerson. The caller reads
 * the edited entries back through getModifyList. Removal is handed to the remove callback with the
 * row's bound position.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.FoodItemAddInterface;
import com.ixladex.interfaces.FoodItemRemoveInterface;
import com.ixladex.model.FoodCategoryResponse;
import com.ixladex.model.FoodItemData;

import java.util.ArrayList;

public class AddFoodItemAdapter extends RecyclerView.Adapter<AddFoodItemAdapter.MyViewHolder> {

    private ArrayList<FoodItemData> arrayList = new ArrayList<>();
    private ArrayList<FoodCategoryResponse> foodCategoryResponseArrayList = new ArrayList<>();
    private Context context;
    private FoodItemAddInterface foodItemAddInterface;
    private FoodItemRemoveInterface foodItemRemoveInterface;


    /**
     * The last list holds the categories that every row's spinner shows. Both lists are kept by
     * reference, so edits land in the caller's objects.
     */
    public AddFoodItemAdapter(Context context, ArrayList<FoodItemData> arrayList, ArrayList<FoodCategoryResponse> arrayList1, FoodItemAddInterface foodItemAddInterface, FoodItemRemoveInterface foodItemRemoveInterface) {
        this.context = context;
        this.arrayList = arrayList;
        this.foodCategoryResponseArrayList = arrayList1;
        this.foodItemAddInterface = foodItemAddInterface;
        this.foodItemRemoveInterface = foodItemRemoveInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_food_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // on bind shelf life
        if (arrayList.get(position).getShelfLife() != null) {
            // Null and empty values both set empty text so a recycled row never shows the previous
            // row's shelf life.
            if (arrayList.get(position).getShelfLife().length() != 0)
                holder.edShelfLife.setText(arrayList.get(position).getShelfLife());
            else
                holder.edShelfLife.setText("");
        } else
            holder.edShelfLife.setText("");

        // on bind no of person
        if (arrayList.get(position).getNumberOfPersons() != null) {
            // Same clearing rule as shelf life: a missing count shows as an empty field rather
            // than stale text.
            if (arrayList.get(position).getNumberOfPersons().length() != 0)
                holder.edNoOfPerson.setText(arrayList.get(position).getNumberOfPersons());
            else
                holder.edNoOfPerson.setText("");


        } else
            holder.edNoOfPerson.setText("");

        // initialize food category adapter
        FoodCategoryAdapter foodCategoryAdapter = new FoodCategoryAdapter(context, foodCategoryResponseArrayList);
        // A new category adapter is created on every bind, each over the same shared category
        // list; the row's chosen category is selected again so a rebind keeps it.
        holder.spCategory.setAdapter(foodCategoryAdapter);
        // The stored spinner index is used directly, so it has to be a valid index into the
        // category list.
        holder.spCategory.setSelection(arrayList.get(position).getPosition());

        // set on category item selected
        holder.spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The index i maps straight into the category list because the spinner's adapter
                // is built over that same list. The stored id and index therefore always describe
                // the same category.
                arrayList.get(position).setCategoryid(foodCategoryResponseArrayList.get(i).getId());
                arrayList.get(position).setPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // on focus change set shelf life
        holder.edShelfLife.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Non-numeric text makes Double.parseDouble throw NumberFormatException inside the
                // validator. It is caught here, so nothing is saved and a toast is shown.
                try {
                    // A false flag means focus was lost. Text typed into a field that never loses
                    // focus is never written back to the entry.
                    if (!b) {
                        // Example: "1.5" fails the range check and shows a toast, leaving the old
                        // value. "24" passes and is stored as the typed string.
                        if (validateShelfLife(holder.edShelfLife.getText().toString()))
                            arrayList.get(position).setShelfLife(holder.edShelfLife.getText().toString());
                    }
                } catch (NumberFormatException ex) {
                    Toast.makeText(context, context.getString(R.string.shelf_life_between_2_48), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        // on focus change set no of person
        holder.edNoOfPerson.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                try {
                    if (!b) {
                        // Example: "10" is rejected with the minimum toast, while "15" is stored
                        // as typed.
                        if (validateNoOfPerson(holder.edNoOfPerson.getText().toString()))
                            arrayList.get(position).setNumberOfPersons(holder.edNoOfPerson.getText().toString());
                    }
                } catch (NumberFormatException ex) {
                    // Non-numeric input such as "ten" reaches this branch through
                    // Double.parseDouble and shows the minimum-count toast.
                    Toast.makeText(context, context.getString(R.string.no_of_person_should_be_minimum_15), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // on delete button click
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position is handed over; removing the entry and refreshing the list is
                // left to the callback.
                foodItemRemoveInterface.removePosition(position);
            }
        });

    }

    /**
     * Returns true only for a number from 2 to 48 inclusive, parsed as a double, so "2", "2.5" and
     * "48" pass and "48.1" fails. Empty text shows the add-shelf-life toast. Non-numeric text
     * throws NumberFormatException to the caller instead of returning.
     */
    public boolean validateShelfLife(String shelfLife) {

        if (shelfLife.length() == 0) {
            Toast.makeText(context, context.getString(R.string.add_shelf_life), Toast.LENGTH_SHORT).show();
            return false;
        } else if (Double.parseDouble(shelfLife) < 2 || Double.parseDouble(shelfLife) > 48) {
            Toast.makeText(context, context.getString(R.string.shelf_life_between_2_48), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Has only a lower bound: any number of at least 15 passes, including "15.5" since the text is
     * parsed as a double. Empty text shows the add-count toast, and non-numeric text throws
     * NumberFormatException to the caller.
     */
    public boolean validateNoOfPerson(String noOfPerson) {

        if (noOfPerson.length() == 0) {
            Toast.makeText(context, context.getString(R.string.add_no_of_persons), Toast.LENGTH_SHORT).show();
            return false;
        } else if (Double.parseDouble(noOfPerson) < 15) {
            Toast.makeText(context, context.getString(R.string.no_of_person_should_be_minimum_15), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Returns the same list object the adapter edits, not a copy, so it already holds every saved
     * spinner and field change.
     */
    public ArrayList<FoodItemData> getModifyList() {
        return this.arrayList;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public Spinner spCategory;
        public EditText edShelfLife, edNoOfPerson;
        public ImageView ivRemove;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Each row looks up its spinner, two text fields and remove icon once here, so binding
            // only sets values and listeners.
            this.spCategory = (Spinner) itemView.findViewById(R.id.spCategory);
            this.edShelfLife = (EditText) itemView.findViewById(R.id.edShelfLife);
            this.edNoOfPerson = (EditText) itemView.findViewById(R.id.edNoOfPerson);
            this.ivRemove = (ImageView) itemView.findViewById(R.id.ivRemove);
        }
    }
}
