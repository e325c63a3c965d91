/*
 * MLKitBarcodeAnalyzer calls onScanned with the first barcode's raw value.
 */
package ls.co.ace.acecommon.qr

interface ScanningResultListener {
    fun onScanned(result: String)
}
