package com.tmall.wireless.executor.task;

import android.os.AsyncTask;

/** The app's background task: work in doInBackground, result on the main thread. */
public abstract class TMAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
