/*
 * Scans image files or URIs for QR codes with ML Kit and reports every decoded value through one
 * callback. File lists are converted to file URIs and handed to the URI method. It shares one
 * scanner across all images and counts finished images down, so the callback fires once, after the
 * last image, and then the scanner is closed. An image that fails to load still counts as
 * finished.
 */
package com.example.base_library;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 二维码检测工具类
 */
public class QrCodeDetectUtil {

    /**
     * hasQrCode is true when at least one non-empty value was decoded; values keeps duplicates, in
     * completion order.
     */
    public interface BatchCallback {
        void onResult(boolean hasQrCode, List<String> values);
    }

    public static void detectBatch(Context context, List<File> files, BatchCallback callback) {
        if (files == null || files.isEmpty()) {
            // Empty input is answered synchronously, before any scanner is created.
            callback.onResult(false, new ArrayList<>());
            return;
        }

        List<Uri> uriList = new ArrayList<>();
        for (File f : files) {
            uriList.add(Uri.fromFile(f));
        }
        detectBatchByUri(context, uriList, callback);
    }

    public static void detectBatchByUri(Context context, List<Uri> uris, BatchCallback callback) {
        if (uris == null || uris.isEmpty()) {
            callback.onResult(false, new ArrayList<>());
            return;
        }

        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                        Barcode.FORMAT_QR_CODE
                )
                .build();

        BarcodeScanner scanner = BarcodeScanning.getClient(options);

        List<String> resultList = new ArrayList<>();
        // Starts at the number of images; every image decrements it exactly once, either in its
        // completion listener or in the catch block.
        AtomicInteger doneCount = new AtomicInteger(uris.size());
        AtomicBoolean found = new AtomicBoolean(false);

        for (Uri uri : uris) {
            try {
                // Loading the image can throw, for example on an unreadable file; that image is
                // then skipped.
                InputImage image = InputImage.fromFilePath(context, uri);

                scanner.process(image)
                        .addOnSuccessListener(barcodes -> {
                            if (barcodes != null && !barcodes.isEmpty()) {
                                for (Barcode code : barcodes) {
                                    String raw = code.getRawValue();
                                    if (!TextUtils.isEmpty(raw)) {
                                        found.set(true);
                                        resultList.add(raw);
                                    }
                                }
                            }
                        })
                        .addOnCompleteListener(task -> {
                            // 所有图片处理完成后统一回调
                            if (doneCount.decrementAndGet() == 0) {
                                scanner.close();
                                callback.onResult(found.get(), resultList);
                            }
                        });

            } catch (Exception e) {
                // With three URIs where the second fails to load, the count goes 3 to 2 here and
                // the two completion listeners take it to 0; if the last image to finish fails
                // here, the callback runs on the calling thread.
                if (doneCount.decrementAndGet() == 0) {
                    scanner.close();
                    callback.onResult(found.get(), resultList);
                }
            }
        }
    }
}
