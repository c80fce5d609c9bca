// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot.serializers;

import com.sweetzpot.tcxzpot.Serializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes the document to a file; save() flushes and closes it.
 */
public class FileSerializer implements Serializer {

    private final Writer writer;
    private IOException error;

    public FileSerializer(File file) throws IOException {
        writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
    }

    @Override
    public void print(String line) {
        if (error != null) {
            return;
        }
        try {
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            error = e;
        }
    }

    public void save() throws IOException {
        writer.close();
        if (error != null) {
            throw error;
        }
    }
}
