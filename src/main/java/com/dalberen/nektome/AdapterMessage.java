/*
 * Feeds a list of MessageData rows to a list view, inflating mes_entry for each row and colouring
 * it by the row's sender code. The row count comes only from setCount, not from the list size, so
 * the caller must keep count at or below the list length, or get(position) in getView throws.
 */
package com.dalberen.nektome;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

public class AdapterMessage extends BaseAdapter {
	private Context context;
	private List<MessageData> messageData;
	private Iterator<MessageData > iter;
	private int k;
	private int count;
	public AdapterMessage(Context context, List<MessageData> messageData){
		this.context=context;
		this.messageData=messageData;
		k=0;
		count=0;
	}

	public int getCount() {	
		return count;
	}
	public void setCount(int k){
		this.count=k;
	}
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View myView=convertView;
		if(convertView==null){
			myView=((Activity)context).getLayoutInflater().inflate(R.layout.mes_entry, null);
		}
		
		TextView textWho=myView.findViewById(R.id.textWho);
		TextView textMes=myView.findViewById(R.id.textMes);
		MessageData message=messageData.get(position);
		// Sender codes 1 and 2 each get their own header and body colours, and any other value
		// falls back to the mes_one colours.
		textWho.setBackgroundResource(message.getWho()==1?R.color.mes_head_owner:(message.getWho()==2?R.color.mes_head_admin:R.color.mes_head_one));
		textMes.setBackgroundResource(message.getWho()==1?R.color.mes_owner:(message.getWho()==2?R.color.mes_admin:R.color.mes_one));
		textWho.setTextColor(Color.WHITE);
		textMes.setTextColor(Color.BLACK);
		// The label follows the same three-way choice on getWho().
		textWho.setText(message.getWho()==1?"\u0412\u044b":(message.getWho()==2?"\u0410\u0434\u043c\u0438\u043d":"\u041d\u0435\u043a\u0442\u043e"));

		textMes.setText(message.getMessage());
		return myView;
	}


}
