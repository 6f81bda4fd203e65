/*
 * Lists the teacher's albums in a grid and opens the multi-upload screen for the tapped album.
 * onCreate attaches the adapter, wires the title bar's right button to InputTitleActivity for a
 * result, and calls getData. getData shows the loading dialog, requests the albums, hands them to
 * the adapter and dismisses the dialog in both callbacks. A RESULT_OK from the started activity
 * calls getData again, so the grid is refreshed.
 */
package com.belmera.lovebaby.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqAlbumTeacher;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspAlbumTeacher;

public class ChooseAlbumActivity extends UBabyBaseActivity {
	private GridView albums;
	private GridAdapter adapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_album);
        albums = (GridView) this.findViewById(R.id.albums);
        adapter = new GridAdapter(this);
        albums.setAdapter(adapter);
        
        UITitle title = getUITitle();
        title.setTitleText("选择相册");
        title.setRightImgButton(R.drawable.btn_create_msg, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChooseAlbumActivity.this, InputTitleActivity.class);
				// Request code 0 is passed, but onActivityResult looks only at the result code.
				startActivityForResult(i, 0);				
			}
        });
        getData();
    }
    
    private void getData(){
    	// Both callbacks below dismiss this dialog, so each started request closes it on either
    	// outcome.
    	this.showDialog(R.id.loading);
    	HttpUtils.getInst().excuteTask(this, new ReqAlbumTeacher(), new HttpUtils.AsynHttpCallback(){

			@Override
			public void onSuccess(AbsResponseOK data) {
				RspAlbumTeacher album = (RspAlbumTeacher) data;
				adapter.setDatas(album.data);

				// Activity.dismissDialog throws when no dialog with that id was shown. The catch
				// keeps that from escaping the callback after the data is already set.
				try {
					dismissDialog(R.id.loading);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(ResponseError error) {

				try {
					dismissDialog(R.id.loading);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The server's own state message is shown, after the dialog is closed.
				Toast.makeText(ChooseAlbumActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
			}
    	});
    }
    
    private class GridAdapter extends AbstractArrayAdapter<RspAlbumTeacher.Data>{

		public GridAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates only when no recycled cell is given; recycled cells are rebound below.
			if(convertView == null){
				convertView = View.inflate(ChooseAlbumActivity.this, R.layout.item_grid_item, null);
			}
			
			RspAlbumTeacher.Data data = this.getItem(position);
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			// Every cell shows the same placeholder background; only the title text differs
			// between albums.
			img.setImageResource(R.drawable.album_bg);
			TextView txt = (TextView) convertView.findViewById(R.id.txt);
			txt.setText(this.getItem(position).albumTitle);
			// The click code reads the album from the tag, so a recycled cell always opens the
			// album it was last bound to.
			convertView.setTag(data);
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					RspAlbumTeacher.Data data = (RspAlbumTeacher.Data) v.getTag();
					Intent i = new Intent(ChooseAlbumActivity.this, InputMultiUploadActivity.class);
					// The album's id and title go under the generic keys "extra_int" and
					// "extra_string".
					i.putExtra("extra_int", data.id);
					i.putExtra("extra_string", data.albumTitle);
					startActivity(i);
				}
			
			});
			return convertView;
		}
    	
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK, whatever the request code, triggers a fresh load.
		if(resultCode == Activity.RESULT_OK){
			getData();
		}
	}
    
}
