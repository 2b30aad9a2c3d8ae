/*
 * Keeps a user-edited list of important phone numbers in a private preferences file, where each
 * key is a number and its value the display name. onCreate loads that map into entrys, which
 * NameNumberListAdapter renders as NameNumberView rows; tapping a row opens the dialer. Entries
 * are added from the contacts picker (onActivityResult with getContactInfo) or a manual-entry
 * dialog, and removed through a multi-choice delete dialog. After each change the code commits,
 * rebuilds entrys from getAll and then notifies the adapter, so the list mirrors the stored map.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.LogPrinter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WichtigeRufnummer extends ListActivity {
	/**
	 * Request code that onActivityResult matches to recognise the contact-picker result.
	 */
	private static final int PICK_CONTACT_ID = 1;
    /**
     * View ids given to the row's two TextViews, so callNumber can find the number view inside the
     * tapped row.
     */
    private static final int NAME = 1;  
    private static final int NUMBER = 2; 
    private static LogPrinter myLog = new LogPrinter(Log.WARN, "WichtigeRufnummer");
    private BaseAdapter myAdapter;
    /**
     * Dialog ids passed to showDialog, onCreateDialog and removeDialog.
     */
    private static final int DELETE = 1;
    private static final int MANUELL_ENTRY = 2;
    /**
     * Positions in entrys of the items checked in the delete dialog; the list is recreated empty
     * each time that dialog is built.
     */
    private List<Integer> deleteable;
	private class Data
    {  
        String name;  
        String number;  

        private Data(String name, String number)
		{
			this.name = name;
			this.number = number;
		}
    }  
  
    /**
     * Mirror of the preferences map in the map's iteration order; the adapter indexes into it by
     * position.
     */
    private List<Data> entrys = new ArrayList<Data>();  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences rufnummern = getSharedPreferences(getString(R.string.fn_wichtige_nummern), MODE_PRIVATE);
		Map<String, ?> eintraege = rufnummern.getAll();
		// Keys are numbers and values are names, so each number appears at most once; each value
		// is cast to String.
		for (String number: eintraege.keySet()) {
			entrys.add(new Data ( (String) eintraege.get(number), number ));						
		}
		myAdapter = new NameNumberListAdapter(this);
        setListAdapter(myAdapter);
        // The transparent cache hint keeps rows from flashing a solid colour over the custom
        // background while scrolling.
        this.getListView().setCacheColorHint(Color.TRANSPARENT);
        this.getListView().setBackgroundColor(0xFFE3EECC);
	}
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
        switch (reqCode) {
            case (PICK_CONTACT_ID) :
                // Any result other than cancelled counts as a pick. The number is the preference
                // key, so picking a contact whose number is already listed replaces its name.
                if (resultCode != Activity.RESULT_CANCELED) {
                	Data daten = getContactInfo(data);
					// A contact without a phone yields null from getContactInfo, and an empty
					// number is rejected as well; both cases end in the toast.
					if ( daten!=null && daten.number != null && daten.number.length() >= 1) {
						SharedPreferences rufnummern = getSharedPreferences(getString(R.string.fn_wichtige_nummern), MODE_PRIVATE);
						Editor editor = rufnummern.edit();
						editor.putString(daten.number, daten.name);
						editor.commit();
						Map<String, ?> eintraege = rufnummern.getAll();
						entrys.clear();
						for (String number: eintraege.keySet()) {
							entrys.add(new Data ( (String) eintraege.get(number), number ));						
						}
						myAdapter.notifyDataSetChanged();
					}
					else {
						Toast t = Toast.makeText(this, "Kontakte ohne Rufnummer können nicht übenommen werden", Toast.LENGTH_SHORT);
			    		t.show();
					}					
                }
                break;
        }
    }

	/**
	 * Reads the picked contact's row; a contact has a phone only when HAS_PHONE_NUMBER is "1". Its
	 * phone rows are queried by contact id and the loop keeps the last number read, so a contact
	 * with three numbers contributes only the third. If the phone query returns no rows, the
	 * number stays "" and the caller rejects it; without a phone, null is returned.
	 */
	protected Data getContactInfo(Intent intent) {
        Data daten = null;
		String phoneNumber = "";
		// getData() method will have the Content Uri of the selected contact
        Uri contactUri = intent.getData();
		
	       //Query the content uri
	       Cursor cursor = managedQuery(contactUri, null, null, null, null);
	       while (cursor.moveToNext()) {
	           // column index of the contact ID
	           String id = cursor.getString(cursor
	             .getColumnIndex(ContactsContract.Contacts._ID));
	           String name = cursor
	             .getString(cursor
	               .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
	           String hasNumber = cursor
	                   .getString(cursor
	                     .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
	           boolean hasPhone = Boolean.parseBoolean(hasNumber.equalsIgnoreCase("1") ? "true"
	               : "false");
	           
	           if (Boolean.parseBoolean(hasPhone ? "true"
	                   : "false")) {
	               // Query and loop for every phone number of the contact
	               Cursor phoneCursor = getContentResolver()
	               .query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
	                 ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);

	               while (phoneCursor.moveToNext()) {
	            	   phoneNumber = phoneCursor
                       .getString(phoneCursor
                         .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	               }
	               phoneCursor.close();
	               daten = new Data(name, phoneNumber);
	           }
	       }
	       while (cursor.moveToNext()) {
	           cursor.close();
	       }
       return daten;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_wichtige_nummern, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.opt_Loeschen:
				removeDialog(DELETE);
				showDialog(DELETE);
				return true;
				
			case R.id.opt_sub_information:
				Intent newIntent = new Intent(getApplicationContext(), Information.class);
				startActivity(newIntent);
				return true;
				
			case R.id.opt_sub_impressum:
				Intent newIntent1 = new Intent(getApplicationContext(), Impressum.class);
				startActivity(newIntent1);
				return true;
				
			case R.id.opt_sub_rechtliches:
				Intent newIntent2 = new Intent(getApplicationContext(), Rechtliches.class);
				startActivity(newIntent2);
				return true;
				
			case R.id.opt_add_from_contact:
				// The picker returns the chosen contact's content Uri in the result intent, which
				// onActivityResult handles under PICK_CONTACT_ID.
				Intent myIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(myIntent, PICK_CONTACT_ID);
				return true;
				
			case R.id.opt_add_manuell:
				showDialog(MANUELL_ENTRY);
				return true;

	}

		return super.onOptionsItemSelected(item);
	}

    /**
     * Binds entrys to rows and uses the position as item id. Each change to entrys must be
     * followed by notifyDataSetChanged.
     */
    private class NameNumberListAdapter extends BaseAdapter  
    {  
        private Context mContext;  
  
        private NameNumberListAdapter(Context context)  
        {  
            this.mContext = context;  
        }  
  
        public int getCount()   
        {   
            return entrys.size();   
        }  
  
        public Data getItem(int position)   
        {   
            return entrys.get(position);   
        }  
  
        public long getItemId(int position)   
        {   
            return position;   
        }  
  
        /**
         * Reuses a recycled row when one is given and sets both texts in either case, so a
         * recycled row never keeps a previous entry's text.
         */
        public View getView(int position, View convertView, ViewGroup parent)   
        {  
        	NameNumberView nameNumberView;  
                  
            if (convertView == null)   
            	nameNumberView = new NameNumberView(this.mContext, entrys.get(position).name, entrys.get(position).number);  
            else  
            	nameNumberView = (NameNumberView) convertView;  
                      
            nameNumberView.setName(entrys.get(position).name);  
            nameNumberView.setNumber(entrys.get(position).number);  
            return nameNumberView;  
        }   
    }  
    
    /**
     * One vertical row: the name in large text, with the number below it in small, right-aligned
     * text.
     */
    private class NameNumberView extends LinearLayout  
    {  
        public NameNumberView(Context context, String name, String number)  
        {  
            super(context);  
                  
            this.setOrientation(VERTICAL);  
            mName = new TextView(context);  
            mName.setId(NAME);  
            mName.setText(name);  
            mName.setTextAppearance(context, android.R.style.TextAppearance_Large);  
            mName.setTextColor(0xFF014936);
            mName.setPadding(10, 0, 0, 0);  
            this.addView(mName, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));  
  
            mNumber = new TextView(context);  
            mNumber.setId(NUMBER);  
            mNumber.setText(number);  
            mNumber.setTextAppearance(context, android.R.style.TextAppearance_Small);  
            mNumber.setTextColor(0xFF014936);
            mNumber.setGravity(Gravity.RIGHT);  
            mNumber.setPadding(0, 0, 10, 0);  
            this.addView(mNumber, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));  
            
            // The shared listener makes the whole row tappable for dialling.
            this.setOnClickListener(callNumber);
        }  
  
        public void setName(String name)  
        {  
            mName.setText(name);  
        }  
        public void setNumber(String number)  
        {  
            mNumber.setText(number);  
        }
        
        private TextView mName;  
        private TextView mNumber;  
    } 
    
    private View.OnClickListener callNumber = new View.OnClickListener() {
		public void onClick(View v) {
			// Reads the number from the row's NUMBER view, so it dials exactly what the row shows;
			// ACTION_DIAL opens the dialer without placing the call.
			TextView number = (TextView) v.findViewById(NUMBER);
			Uri phoneNumber = Uri.parse("tel:" + number.getText());
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, phoneNumber );
			startActivity(dialIntent);
		}};
		
		/**
		 * The Activity caches dialogs by id. Every button calls removeDialog so the next
		 * showDialog builds a fresh dialog, with empty fields for manual entry; the delete dialog
		 * is also removed before each showing, so it always has current names and an empty
		 * deleteable.
		 */
		@Override  
	    protected Dialog onCreateDialog(int id)   
	    {  
	        Dialog dialog = null;
	        switch(id)
	        {
		        case DELETE : {
		        	myLog.println("CREATE CALL:");
		        	deleteable = new ArrayList<Integer>();
		        	SharedPreferences rufnummern = getSharedPreferences(getString(R.string.fn_wichtige_nummern), MODE_PRIVATE);
		    		Map<String, ?> eintraege = rufnummern.getAll();
		        	// The checklist shows names only, and the null second argument leaves every
		        	// item unchecked at the start.
		        	String[] myArray = eintraege.values().toArray(new String[eintraege.values().size()]);
		        	dialog = new AlertDialog.Builder(this) 
		            {  
		            }.setIcon(android.R.drawable.ic_delete)
		             .setTitle("Kontakt entfernen") 
		             .setMultiChoiceItems(myArray, null, new DialogInterface.OnMultiChoiceClickListener() {
						public void onClick(DialogInterface dialog, int whichButton,
								boolean isChecked) {
							if (isChecked) {
								myLog.println("ADD: "+String.valueOf(whichButton));
								deleteable.add(whichButton);
							}
							else {
								myLog.println("DEL: "+String.valueOf(whichButton));
								// The cast to Integer selects List.remove(Object). After checking
								// rows 0 and 2 and then unchecking 2, deleteable goes from [0, 2]
								// to [0]; remove(int) would instead try index 2 and throw.
								deleteable.remove((Integer) whichButton);
							}								
						}})
		             .setPositiveButton("Ok",
		            		 new DialogInterface.OnClickListener() {  
		                public void onClick(DialogInterface dialog, int whichButton) 
		                { 
		                	SharedPreferences rufnummern = getSharedPreferences(getString(R.string.fn_wichtige_nummern), MODE_PRIVATE);
		                	Editor editor = rufnummern.edit();
		                	// Each checked position is mapped to its entry's number, the
		                	// preference key, and removed. If nothing is checked, the commit
		                	// changes nothing and the list is rebuilt unchanged.
		                	for (Integer index: deleteable) {
		                		Data data = entrys.get(index);
		    					editor.remove( data.number);
		    				}	
		                	editor.commit();
		                	Map<String, ?> eintraege = rufnummern.getAll();
		                	entrys.clear();
		                	for (String number: eintraege.keySet()) {
		    					entrys.add(new Data ( (String) eintraege.get(number), number ));						
		    				}
		                	myAdapter.notifyDataSetChanged();
		                    myLog.println("REMOVE DIALOG : 1");
		                    removeDialog(DELETE);  
		                }  
		             })  
		             .setNegativeButton("Cancel",
		            		 new DialogInterface.OnClickListener() {  
		                public void onClick(DialogInterface dialog, int whichButton) 
		                {  
		                    myLog.println("REMOVE DIALOG : 1");
		                    removeDialog(DELETE);  
		                }  
		             })  
		            .create(); 
		        	break;
		        }
		        case MANUELL_ENTRY : {
		        	LayoutInflater factory = LayoutInflater.from(this);
				    // Inflated once per built dialog and declared final so the Ok handler can read
				    // its two fields.
				    final View textEntryView = factory.inflate(R.layout.wichtige_rufnummern_alert_dialog, null);
				    
				    dialog = new AlertDialog.Builder(this)
		             .setIcon(android.R.drawable.ic_input_add)
		             .setTitle("Kontakt hinzufügen")  
		             .setView(textEntryView)  
		             .setPositiveButton("Ok",
		            		 new DialogInterface.OnClickListener() {  
		                public void onClick(DialogInterface dialog, int whichButton) 
		                { 
					    	EditText viewName = (EditText)textEntryView.findViewById(R.id.contact_name_edit);
					    	EditText viewNumber = (EditText)textEntryView.findViewById(R.id.contact_phonennumber_edit);
					    	// Only the number must be non-empty; an empty name is stored as "".
					    	// Because the number is the key, entering a listed number again
					    	// overwrites its name.
					    	if ( viewNumber != null && viewNumber.getText().toString().length() >= 1) {
					    		SharedPreferences rufnummern = getSharedPreferences(getString(R.string.fn_wichtige_nummern), MODE_PRIVATE);
								Editor editor = rufnummern.edit();
								editor.putString(viewNumber.getText().toString(), viewName.getText().toString());
								editor.commit();
								Map<String, ?> eintraege = rufnummern.getAll();
								entrys.clear();
								for (String number: eintraege.keySet()) {
									entrys.add(new Data ( (String) eintraege.get(number), number ));						
								}
								myAdapter.notifyDataSetChanged();
					    	}
					    	else {
					    		Toast t = Toast.makeText(WichtigeRufnummer.this, "Kontakte ohne Rufnummer können nicht übenommen werden", Toast.LENGTH_SHORT);
					    		t.show();
					    	}
		                    myLog.println("REMOVE DIALOG : 2");
		                    removeDialog(MANUELL_ENTRY);  
		                }  
		             })  
		             .setNegativeButton("Cancel",
		            		 new DialogInterface.OnClickListener() {  
		                public void onClick(DialogInterface dialog, int whichButton) 
		                {  
		                    myLog.println("REMOVE DIALOG : 2");
		                    removeDialog(MANUELL_ENTRY);  
		                }  
		             })  
		            .create(); 
		        	break;
		        }
	        }
            // Returns null for any id other than DELETE or MANUELL_ENTRY.
            return dialog;                  
        }   
}
