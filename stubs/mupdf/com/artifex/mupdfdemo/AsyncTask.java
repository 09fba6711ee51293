package com.artifex.mupdfdemo;

/**
 * Stand-in for MuPDF's copy of AsyncTask: the platform's, under the name CustomSearchTask uses.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
