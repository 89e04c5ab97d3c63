/*
 * Renders text as a barcode bitmap using ZXing. The caller names the format with one of the four
 * string constants. createCodeBlocking maps that name to a ZXing writer and format, and create
 * encodes the text and paints each module black or white. All the work runs on the calling thread.
 */
package com.elvavik.library.ticketing.purchase;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

public class ScanCodeWriter {
    /**
     * These are the accepted values of encodeType. Any other string, including a lowercase one, is
     * drawn as QR.
     */
    public static final String QR = "QR";
    public static final String PDF417 = "PDF417";
    public static final String BAR128 = "BAR128";
    public static final String AZTEC = "AZTEC";

    @Nullable
    public static Bitmap createCodeBlocking(String text, String encodeType, int width, int height) {
        // Null text is the only case that returns null; an encoding failure throws instead.
        if (text == null) {
            return null;
        }

        // Default to QR
        if (encodeType == null) {
            encodeType = QR;
        }

        BarcodeFormat barcodeFormat;
        Writer barcodeWriter;

        switch (encodeType) {
            case BAR128:
                barcodeWriter = new Code128Writer();
                barcodeFormat = BarcodeFormat.CODE_128;
                break;
            case PDF417:
                barcodeWriter = new PDF417Writer();
                barcodeFormat = BarcodeFormat.PDF_417;
                break;
            case AZTEC:
                barcodeWriter = new AztecWriter();
                barcodeFormat = BarcodeFormat.AZTEC;
                break;
            case QR:
            default:
                barcodeWriter = new QRCodeWriter();
                barcodeFormat = BarcodeFormat.QR_CODE;
                break;
        }

        return create(text, barcodeWriter, barcodeFormat, width, height);
    }

    /**
     * The bitmap takes its size from the matrix, not from the requested width and height, because
     * a writer may return a different size. RGB_565 is enough since only black and white are
     * written.
     */
    private static Bitmap create(String text, Writer barcodeWriter, BarcodeFormat barcodeFormat, int width, int height) {
        try {
            BitMatrix bitMatrix = barcodeWriter.encode(text, barcodeFormat, width, height);
            int bmWidth = bitMatrix.getWidth();
            int bmHeight = bitMatrix.getHeight();
            Bitmap bmp = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.RGB_565);
            for (int i = 0; i < bmWidth; i++) {
                for (int j = 0; j < bmHeight; j++) {
                    bmp.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when encoding or drawing threw, after the stack trace has been printed.
        throw new NullPointerException("Could not create bitmap");
    }
}
