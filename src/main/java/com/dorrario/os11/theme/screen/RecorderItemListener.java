/*
 * Row actions for the recordings list. Delete removes the file, reloads the list into the adapter
 * and reports the result in a toast. Tapping a row asks the system to open the file as audio.
 */
package com.dorrario.os11.theme.screen;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dorrario.os11.theme.adapter.RecordAdapter;

import java.io.File;

class RecorderItemListener
  implements RecordAdapter.RecordItemListener
{
  final RecorderFragment fragment;

  RecorderItemListener(RecorderFragment recorderFragment)
  {
    this.fragment = recorderFragment;
  }

  @Override
  public void onDelete(int position)
  {
    this.fragment.file = new File(this.fragment.recordings.get(position).getPath());
    // File.delete returns false rather than throwing when the file cannot be removed.
    boolean deleted = this.fragment.file.delete();
    // Reloads whether or not the delete worked. setRecords is needed because loadRecordings
    // returns a new list object that the adapter does not hold yet.
    this.fragment.recordings = this.fragment.loadRecordings();
    this.fragment.adapter.setRecords(this.fragment.recordings);
    if (deleted) {
      Toast.makeText(this.fragment.getActivity(), "Delete Access!", Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(this.fragment.getActivity(), "Delete Error!", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onItemClick(int position)
  {
    this.fragment.intent = new Intent();
    this.fragment.intent.setAction(Intent.ACTION_VIEW);
    this.fragment.file = new File(this.fragment.recordings.get(position).getPath());
    this.fragment.intent.setDataAndType(Uri.fromFile(this.fragment.file), "audio/*");
    // startActivity throws ActivityNotFoundException if no installed app accepts this intent.
    this.fragment.startActivity(this.fragment.intent);
  }
}
