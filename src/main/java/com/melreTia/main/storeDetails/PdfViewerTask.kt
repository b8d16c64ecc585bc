/*
 * The background step only passes the HTML string through, so the work that matters runs on the
 * main thread in onPostExecute. There the WebView first gets a client whose onPageFinished builds
 * the print job. Only then is the HTML loaded, so the callback is in place for that load. The job
 * name comes from interfaceCome.
 */
package com.melreTia.main.storeDetails

import android.content.Context
import android.os.AsyncTask
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Prints an HTML document (the travel slip) as a PDF: the HTML is handed over off the main thread,
 * then loaded into the WebView and, once laid out, sent to the system print service, which offers
 * "Save as PDF".
 */
@Suppress("DEPRECATION")
class PdfViewerTask(
    private val webView: WebView,
    private val context: Context,
    private val interfaceCome: Interfacecome = Interfacecome.TRAVEL_SLIP
) : AsyncTask<String?, Void, String>() {

    enum class Interfacecome { TRAVEL_SLIP }

    override fun doInBackground(vararg params: String?): String {
        // Takes the first argument only, so with no argument or a null one the WebView loads an
        // empty string.
        return params.firstOrNull().orEmpty()
    }

    override fun onPostExecute(html: String) {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                val jobName = when (interfaceCome) {
                    Interfacecome.TRAVEL_SLIP -> "TravelSlip"
                }
                printManager.print(
                    jobName,
                    view.createPrintDocumentAdapter(jobName),
                    PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build()
                )
            }
        }
        // With a null base URL, relative links and resources in the HTML have no site to resolve
        // against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }
}
