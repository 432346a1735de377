/*
 * Runs one jackpot download on an AsyncTask. doInBackground calls fetch, which requests the first
 * URL, parses the JSON array into GameInfo entries and inserts them through NextJackpotDao, while
 * progress values update the owner's dialog. fetch never throws: each failure becomes an exception
 * object stored for later. onPostExecute hands over to deliverResult, which closes the dialog and
 * maps that object to a FetchError for the listener. The task and its JackpotFragment share
 * progressDialog, error and listener, and the UI-thread callbacks call methods on the dialog
 * without checking it for null.
 */
package com.draretra.android.loterie.refresh;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.NextJackpotDao;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.model.GameInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads one jackpot JSON feed, stores it in a single transaction and reports the outcome to
 * owner.listener. Failures are recorded in owner.error on the worker thread and read back in
 * deliverResult on the UI thread.
 */
class JackpotFetchTask extends AsyncTask<String, Integer, Void> {
    /**
     * The fragment whose progressDialog, error and listener this task reads and writes from both
     * threads.
     */
    final JackpotFragment owner;
    private final int connectTimeout;
    private final int socketTimeout;
    /**
     * Used only to open the database in fetch.
     */
    private Context context;

    public JackpotFetchTask(JackpotFragment owner, Context context) {
        this.owner = owner;
        connectTimeout = 8000;
        socketTimeout = 15000;
        this.context = context;
    }

    /**
     * Returns one GameInfo per array entry. An empty array gives an empty list, and a missing key
     * throws JSONException.
     */
    private List parseJackpots(String json) throws JSONException {
        // A body that is not a JSON array throws JSONException here, which fetch reports as
        // PARSING_ERROR.
        JSONArray jsonArray = new JSONArray(json);
        List jackpots = new ArrayList();
        if (jsonArray.length() > 0) {
            LotteryGame game = LotteryGame.EUROMILLIONS;

            // Progress uses integer division, so with 3 entries it publishes 33, 66 and 100.
            for (int i = 0; i < jsonArray.length(); i++) {
                // Progress climbs to 100. With 4 entries it publishes 25, 50, 75 and 100.
                publishProgress((i + 1) * 100 / jsonArray.length());
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getInt throws JSONException when idjeu is missing or not a number, which ends
                // the whole parse.
                int serverGameId = jsonObject.getInt("idjeu");
                // An unrecognized idjeu keeps the previous entry's game, or EUROMILLIONS for the
                // first entry.
                if (serverGameId == 2) {
                    game = LotteryGame.EUROMILLIONS;
                } else if (serverGameId == 7) {
                    game = LotteryGame.JOKERPT;
                } else if (serverGameId == 1) {
                    game = LotteryGame.LOTOFR;
                } else if (serverGameId == 3) {
                    game = LotteryGame.LOTTOBE;
                } else if (serverGameId == 5) {
                    game = LotteryGame.TOTOLOTO;
                }
                // montant is read as a string so BigDecimal keeps its exact digits. A non-numeric
                // value throws NumberFormatException, which fetch reports as a ParseException.
                GameInfo jackpot = new GameInfo(game, parseDate(jsonObject.getString("date")), new BigDecimal(jsonObject.getString("montant")));
                jackpots.add(jackpot);
            }
        }
        return jackpots;
    }

    private HttpParams buildParams() {
        HttpParams httpParams = new BasicHttpParams();
        // Values are in milliseconds: 8 s to connect and 15 s between reads.
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        return httpParams;
    }

    /**
     * A negative insert result stops the loop. The thrown SQLiteException keeps the transaction
     * from being marked successful, so nothing from this batch is kept.
     */
    private void saveJackpots(List jackpots, SQLiteDatabase db) {
        NextJackpotDao dao = new NextJackpotDao(db);
        for (int i = 0; i < jackpots.size(); i++) {
            if (dao.insert((GameInfo) jackpots.get(i)) < 0) {
                throw new SQLiteException("Erreur lors de l'insertion jackpot futur");
            }
        }
    }

    private LocalDate parseDate(String date) {
        // Dates must be in yyyy-MM-dd form. Any other form throws IllegalArgumentException, which
        // fetch's generic catch reports as PARSING_ERROR.
        return DateTimeFormat.forPattern("yyyy-MM-dd").parseLocalDate(date);
    }

    protected Void fetch(String urls[]) {
        // A new client with the timeouts from buildParams is made for each fetch.
        HttpClient client = new DefaultHttpClient(buildParams());
        publishProgress(1);

        try {
            // Only the first URL is used; any other argument is ignored.
            String url = urls[0];

            HttpGet httpGet = new HttpGet(url);
            // Failures of the request itself, before any status is known, go to the outer catches.
            HttpResponse response = client.execute(httpGet);

            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 200) {
                List jackpots = null;
                StringBuilder builder = null;
                try {
                    // The body is decoded as UTF-8, whatever charset the response declares.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    builder = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so the body is joined into one line before
                    // parsing.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }

                    if (builder != null) {
                        // Parsing finishes before the database is opened, so a malformed body
                        // never opens a transaction.
                        jackpots = parseJackpots(builder.toString());
                    }

                    SQLiteDatabase mainDB = null;
                    try {
                        // The whole batch runs in one transaction, so the jackpots are stored
                        // together or not at all.
                        mainDB = LotoDatabaseHelper.getDatabase(context, DbMode.WRITABLE);
                        mainDB.beginTransaction();
                        saveJackpots(jackpots, mainDB);
                        mainDB.setTransactionSuccessful();
                    } catch (Exception exception) {
                        // Any failure while storing, whatever its type, is reported as
                        // SQLiteException and becomes DB_ERROR.
                        owner.error = new SQLiteException();
                    } finally {
                        // Ending without setTransactionSuccessful rolls the batch back. The guard
                        // skips endTransaction when getDatabase failed or no transaction began.
                        if (mainDB != null && mainDB.isOpen() && mainDB.inTransaction()) {
                            mainDB.endTransaction();
                        }
                        // closeAll runs after every attempt, whether it succeeded or not, once the
                        // transaction has ended.
                        LotoDatabaseHelper.closeAll();
                    }
                } catch (JSONException e) {
                    boolean isJsonBad = false;
                    if (builder != null && !builder.toString().contains("DOCTYPE") &&
                            builder.toString().replaceAll("\\s+", "").trim().equals("") && !builder.toString().toUpperCase(Locale.FRANCE).contains("HTML")) {
                        isJsonBad = true;
                    }
                    if (isJsonBad) {
                        owner.error = e;
                    } else {
                        owner.error = e;
                    }
                } catch (SocketException e) {
                    // A SocketException while reading the body is kept as it is and later becomes
                    // TIMEOUT_ERROR.
                    owner.error = e;
                } catch (SocketTimeoutException e) {
                    // A read that stalls past the 15 s socket timeout lands here and becomes
                    // TIMEOUT_ERROR.
                    owner.error = e;
                } catch (Exception e) {
                    // Any other read failure, such as a bad montant, becomes PARSING_ERROR. The
                    // offset carries the status code, which is always 200 here.
                    owner.error = new ParseException(null, statusCode);
                }
            } else {
                // Any status other than 200 is reported as IO_ERROR without reading the body.
                owner.error = new IOException();
            }
        } catch (SocketTimeoutException e) {
            // A timeout while waiting for the response becomes TIMEOUT_ERROR.
            owner.error = e;
        } catch (UnknownHostException e) {
            // A host name that cannot be resolved becomes SERVER_ERROR.
            owner.error = e;
        } catch (ConnectTimeoutException e) {
            owner.error = e;
        } catch (HttpHostConnectException e) {
            // HttpHostConnectException is a SocketException, so its catch has to stay above the
            // SocketException one for the code to compile.
            owner.error = e;
        } catch (SocketException e) {
            owner.error = e;
        } catch (SSLPeerUnverifiedException e) {
            // deliverResult reports this exception as PARSING_ERROR.
            owner.error = e;
        } catch (Exception e) {
            // Remaining request failures are reported as IO_ERROR.
            owner.error = new IOException();
        }
        // The result carries nothing; the outcome travels only through owner.error.
        return null;
    }

    /**
     * Types are tested in order, so an error matching several types gets the code of the first
     * matching branch.
     */
    protected void deliverResult(Void result) {
        // Runs on the UI thread after fetch, so the dialog can be touched here.
        if (owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }

        // With no listener the outcome is dropped, but the dialog is still dismissed.
        if (owner.listener != null) {
            // A null error means fetch recorded no failure.
            if (owner.error == null) {
                owner.listener.onSuccess();
            } else if (owner.error instanceof ParseException) {
                owner.listener.onError(FetchError.PARSING_ERROR);
            } else if (owner.error instanceof JSONException) {
                owner.listener.onError(FetchError.PARSING_ERROR);
            } else if (owner.error instanceof javax.net.ssl.SSLPeerUnverifiedException) {
                owner.listener.onError(FetchError.PARSING_ERROR);
            } else if (owner.error instanceof SocketTimeoutException) {
                owner.listener.onError(FetchError.TIMEOUT_ERROR);
            } else if (owner.error instanceof ConnectTimeoutException) {
                owner.listener.onError(FetchError.TIMEOUT_ERROR);
            } else if (owner.error instanceof UnknownHostException) {
                owner.listener.onError(FetchError.SERVER_ERROR);
            } else if (owner.error instanceof HttpHostConnectException) {
                // Example: a refused connection raises HttpHostConnectException, which is also a
                // SocketException. It stops at this branch and gets SERVER_ERROR rather than
                // TIMEOUT_ERROR.
                owner.listener.onError(FetchError.SERVER_ERROR);
            } else if (owner.error instanceof SocketException) {
                owner.listener.onError(FetchError.TIMEOUT_ERROR);
            } else if (owner.error instanceof IOException) {
                // Only IOExceptions not matched above reach here, such as the one fetch builds for
                // a status other than 200.
                owner.listener.onError(FetchError.IO_ERROR);
            } else if (owner.error instanceof SQLiteException) {
                // Every storage failure was recorded as SQLiteException, so it ends here.
                owner.listener.onError(FetchError.DB_ERROR);
            } else {
                owner.listener.onError(FetchError.UNKNOWN_ERROR);
            }
        }
    }

    protected void showProgress(Integer values[]) {
        // Skips the update while the fragment is detached, since getString needs it attached.
        if (owner.isAdded()) {
            // Only value 1 changes the message. fetch sends it before the request, and
            // parseJackpots emits 1 again once there are 100 or more entries, e.g. 2 * 100 / 150 =
            // 1.
            switch (values[0]) {
                case 1:
                    owner.progressDialog.setMessage(owner.getString(R.string.pg_refresh_next_jackpot));
                    break;
            }
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // Runs on a worker thread; all view work is left to the progress and post-execute
        // callbacks.
        return fetch(params);
    }

    @Override
    protected void onCancelled() {
        // A cancelled task only closes the dialog: onPostExecute does not run, so the listener
        // gets no result.
        if (owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Progress values arrive here on the UI thread, in the order they were published.
        showProgress(values);
    }

}
