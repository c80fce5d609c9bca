/*
 * Seeds the app database from CSV files bundled in the assets. Each public insert method reads an
 * index text file, whose asset name comes from a string resource, one line at a time. For each
 * line it opens "<folder>/<line>-Table 1.csv" with opencsv, slices the rows into columns and
 * passes them to the matching insert call on the shared DataInsertionInDatabase. The running ids
 * ordering, ordering_value and messageId are instance fields that only grow. Calling a method
 * twice on the same object therefore continues numbering instead of restarting at 1.
 */
package com.ralnetor.powerhouse.database;

import android.content.Context;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.pojoclass.VideoLibraryPojo;
import com.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataEntryForDataBase {

    private final Context myContext;
    private int intervalId = 0;
    /**
     * Message id shared by all message files. It starts at 0, so the first message stored gets id
     * 1.
     */
    private int messageId = 0;
    private static DataEntryForDataBase instance;
    /**
     * Plan id. It is incremented before each plan is inserted, so the first plan gets "1".
     */
    private int ordering = 0;
    /**
     * Order number shared by the segments of all interval files, so numbering continues from one
     * file to the next.
     */
    int ordering_value = 0;

    /**
     * The public constructor gives a separate object with its own counters starting from zero,
     * unlike getInstance.
     */
    public DataEntryForDataBase(Context context) {
        this.myContext = context;
    }

    /**
     * Creates the shared object lazily. Only the context from the first call is kept; contexts
     * passed later are ignored.
     */
    public static DataEntryForDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (DataEntryForDataBase.class) {
                if (instance == null) {
                    instance = new DataEntryForDataBase(context);
                }
            }
        }
        return instance;
    }



    //Insert data in Videos Library
    public void insertDataForVideoLibrary() {

        ArrayList<VideoLibraryPojo> videoLibraryPojoArrayList = new ArrayList<>();

        try {
            // Each line of the index file names one CSV under Videos/.
            BufferedReader reader = new BufferedReader(new InputStreamReader(myContext.getAssets().open(myContext.getResources().getString(R.string.videos_txt))));
            StringBuilder responseCsvDataOutput = new StringBuilder();

            String mLine = reader.readLine();
            while (mLine != null) {

                List<String[]> output = new ArrayList<>();

                ArrayList<String> videNameArray = new ArrayList<>();
                ArrayList<String> urlsArray = new ArrayList<>();
                ArrayList<String> fileNameArray = new ArrayList<>();
                ArrayList<String> titleArray = new ArrayList<>();
                ArrayList<String> descriptionArray = new ArrayList<>();


                try {

                    // A missing or unreadable video CSV is caught here. Its rows stay empty, that
                    // name adds nothing, and the loop moves on to the next name.
                    InputStreamReader inputStreamReaderData = new InputStreamReader(myContext.getAssets().open("Videos/" + mLine + "-Table 1" + ".csv"));

                    CSVReader csvReader = new CSVReader(inputStreamReaderData);

                    String[] nextRecord;
                    while ((nextRecord = csvReader.readNext()) != null) {
                        output.add(nextRecord);
                    }
                    csvReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Every row must have at least five cells. A shorter row throws
                // ArrayIndexOutOfBoundsException, which the IOException handlers do not catch.
                for (int i = 0; i < output.size(); i++) {
                    videNameArray.add(output.get(i)[0]);
                    urlsArray.add(output.get(i)[1]);
                    fileNameArray.add(output.get(i)[2]);
                    titleArray.add(output.get(i)[3]);
                    descriptionArray.add(output.get(i)[4]);

                }

                // Starting at 2 skips the first two rows of each file. Rows with an empty title
                // produce no record.
                for (int i = 2; i < videNameArray.size(); i++) {
                    if (!titleArray.get(i).equalsIgnoreCase("")) {
                        String videoID = "";
                        // The video id is the last "/" segment of the URL with "watch?v=" removed.
                        // For example, "host/watch?v=abc123" gives "abc123" and "host/embed/xyz"
                        // gives "xyz". A URL made only of slashes splits into zero parts, so the
                        // id stays empty.
                        String[] str_array = urlsArray.get(i).split("/");

                        if (str_array.length > 0) {
                            videoID = str_array[str_array.length - 1];

                            if (videoID.contains("watch?v=")) {
                                videoID = videoID.replace("watch?v=", "");
                            }
                        }

                        VideoLibraryPojo videoLibraryPojo = new VideoLibraryPojo(
                                videNameArray.get(i),
                                urlsArray.get(i),
                                videoID,
                                fileNameArray.get(i),
                                titleArray.get(i),
                                descriptionArray.get(i)
                        );

                        videoLibraryPojoArrayList.add(videoLibraryPojo);

                    }

                }


                mLine = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Records are stored only after every file has been read. If reading the index fails part
        // way, the records collected so far are still inserted.
        DataInsertionInDatabase dataInsertionInDatabase = DataInsertionInDatabase.getInstance(myContext);

        for (int i = 0; i < videoLibraryPojoArrayList.size(); i++) {
            dataInsertionInDatabase.insertDataInIBPVideosTable(videoLibraryPojoArrayList.get(i));
        }

    }


    //InsertDataInIBPlanTable
    public void insertDataInIBPlanTable() {

        DataInsertionInDatabase dataInsertionInDatabase = DataInsertionInDatabase.getInstance(myContext);

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(myContext.getAssets().open(myContext.getResources().getString(R.string.plans_txt))));

            StringBuilder responseCsvDataOutput = new StringBuilder();

            // an unknown plan file keeps the id of the previous one
            int ftpTestId = 0;
            String mLine = reader.readLine();
            while (mLine != null) {
                String csvPath = "Plans/" + mLine + "-Table 1.csv";
                // The whole path is compared exactly and with case, so a plan name must match one
                // of these strings character for character.
                if (csvPath.equals("Plans/iSlim-Table 1.csv")) {
                    ftpTestId = 1;
                } else if (csvPath.equals("Plans/CyclMax-Table 1.csv")) {
                    ftpTestId = 2;
                } else if (csvPath.equals("Plans/0to20-Table 1.csv")) {
                    ftpTestId = 3;
                } else if (csvPath.equals("Plans/ExprFit-Table 1.csv")) {
                    ftpTestId = 4;
                } else if (csvPath.equals("Plans/Brazil-Table 1.csv")) {
                    ftpTestId = 5;
                } else if (csvPath.equals("Plans/WkndWar-Table 1.csv")) {
                    ftpTestId = 6;
                } else if (csvPath.equals("Plans/Free Ride-Table 1.csv")) {
                    ftpTestId = 7;
                }

                ArrayList<String> Field = new ArrayList<>();
                ArrayList<String> Data = new ArrayList<>();

                ArrayList<String> intervalNameArray = new ArrayList<>();
                ArrayList<String> dayArray = new ArrayList<>();
                ArrayList<String> intervalArray = new ArrayList<>();
                ArrayList<String> timeArray = new ArrayList<>();
                ArrayList<String> sergmentArray = new ArrayList<>();
                ArrayList<String> targetScoreArray = new ArrayList<>();
                ArrayList<String> preRidePromptArray = new ArrayList<>();
                ArrayList<String> encoragementVideoArray = new ArrayList<>();

                List<String[]> output = new ArrayList<>();

                CSVReader csvReader;

                // Unlike the video import, a missing plan CSV is not caught per file. The
                // exception ends the loop and skips all remaining plans.
                InputStreamReader inputStreamReaderData = new InputStreamReader(myContext.getAssets().open(csvPath));

                csvReader = new CSVReader(inputStreamReaderData);

                String[] nextRecord;

                while ((nextRecord = csvReader.readNext()) != null) {
                    output.add(nextRecord);
                }
                csvReader.close();

                // The first 12 rows are field/value pairs, and only the value column is kept. Row
                // 12 is skipped. Rows from 13 on are interval rows, each needing at least 8 cells.
                for (int j = 0; j < 12; j++) {

                    Field.add(output.get(j)[0]);
                    Data.add(output.get(j)[1]);
                }

                for (int k = 13; k < output.size(); k++) {
                    dayArray.add(output.get(k)[0]);
                    intervalArray.add(output.get(k)[1]);
                    intervalNameArray.add(output.get(k)[2]);
                    timeArray.add(output.get(k)[3]);
                    sergmentArray.add(output.get(k)[4]);
                    targetScoreArray.add(output.get(k)[5]);
                    preRidePromptArray.add(output.get(k)[6]);
                    encoragementVideoArray.add(output.get(k)[7]);
                }
                ordering++;
                // The plan fields are picked by row index; for example, rows 10 and 11 must hold
                // integers. A NumberFormatException here is not caught and leaves the method. The
                // same ordering string is passed as both the first and the fifth argument.
                dataInsertionInDatabase.insertDataInIBPlanTable(Integer.toString(ordering), Data.get(6), Data.get(1), Integer.parseInt(Data.get(11)),
                        Integer.toString(ordering), Data.get(3), Data.get(5), Data.get(4),
                        Integer.parseInt(Data.get(10)), Data.get(2),
                        '\u00AE' + "", Data.get(7), Data.get(8), Data.get(9));

                // Each interval row writes three records: a video-to-plan link, the plan interval
                // itself and a plan day. The day cell must parse as an integer.
                for (int i = 0; i < intervalArray.size(); i++) {
                    dataInsertionInDatabase.insertDataInIBPVideoPlanInterval(intervalArray.get(i), Integer.toString(ordering), encoragementVideoArray.get(i));
                    dataInsertionInDatabase.insertDataInIBPPlanInterval(Integer.toString(ordering), dayArray.get(i),
                            intervalArray.get(i), intervalNameArray.get(i), timeArray.get(i), sergmentArray.get(i), targetScoreArray.get(i), preRidePromptArray.get(i), encoragementVideoArray.get(i));
                    dataInsertionInDatabase.insertDataInIBPPlanDays(Integer.parseInt(dayArray.get(i)), 0, preRidePromptArray.get(i), encoragementVideoArray.get(i), 0, 0, intervalArray.get(i), ftpTestId, 0, 0);
                }

                mLine = reader.readLine();
            }
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

//    InsertDataInIBPIntervalTable
    public void insertDataInIBPIntervalTable() {
        DataInsertionInDatabase dataInsertionInDatabase = DataInsertionInDatabase.getInstance(myContext);

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(myContext.getAssets().open(myContext.getResources().getString(R.string.intervals_txt))));

            StringBuilder responseCsvDataOutput = new StringBuilder();

            String mLine = reader.readLine();
            while (mLine != null) {
                ArrayList<String> Field = new ArrayList<>();
                ArrayList<String> Data = new ArrayList<>();
                ArrayList<String> segment_field = new ArrayList<>();
                ArrayList<String> segment_data = new ArrayList<>();
                CSVReader csvReader;
                List<String[]> output = new ArrayList<>();
                String csvPath = "Intervals/" + mLine + "-Table 1.csv";
                // A missing interval CSV throws to the outer handler and stops the whole interval
                // import.
                InputStreamReader inputStreamReaderData = new InputStreamReader(myContext.getAssets().open(csvPath));

                csvReader = new CSVReader(inputStreamReaderData);

                String[] nextRecord;

                // reading stops at the end of the file or at the first row whose first two cells are empty
                while (((nextRecord = csvReader.readNext()) != null) && (!nextRecord[0].isEmpty() || !nextRecord[1].isEmpty())) {
                    output.add(nextRecord);
                }
                csvReader.close();

                // Rows 0 to 9 hold field/value pairs for the interval; the values feed the
                // interval record below.
                for (int j = 0; j < 10; j++) {

                    Field.add(output.get(j)[0]);
                    Data.add(output.get(j)[1]);
                }
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArrayIntensity = new JSONArray();
                JSONArray jsonArrayJoules = new JSONArray();
                JSONArray jsonArrayPercentFtp = new JSONArray();
                JSONArray JsonArraySegmentTime = new JSONArray();
                JSONArray jsonArrayTargetCadence = new JSONArray();
                JSONArray jsonArrayCoachingMessage = new JSONArray();
                JSONArray jsonArrayMsg = new JSONArray();
                JSONArray jsonArrayLookMsg = new JSONArray();

                // Row 10 holds the eight segment column headings. Segment rows start at 11.
                for (int k = 0; k < 8; k++) {
                    segment_field.add(output.get(10)[k]);
                }

                for (int k = 11; k < output.size(); k++) {
                    // Row k becomes index k-11 in every JSON array, so the arrays stay parallel.
                    // For example, row 13 becomes index 2 in each of them.
                    int segmentIndex = k - 11;

                    // Incremented before use, so the first segment of the first file gets 1.
                    // Segments of a second file continue from where the first file stopped.
                    ordering_value++;

                    // Columns 4 and 5 are read as intensity (double) and joules (int); columns 0,
                    // 1 and 2 as percent FTP, time and cadence. The same values also go into the
                    // JSON arrays below.
                    dataInsertionInDatabase.insertDataInIBPIntervalSegment(Double.parseDouble(output.get(k)[4]), Integer.parseInt(output.get(k)[5]), ordering_value, Integer.parseInt(output.get(k)[0]), Integer.parseInt(output.get(k)[1]), Integer.parseInt(output.get(k)[2]));
                    jsonArrayPercentFtp.put(segmentIndex, Integer.parseInt(output.get(k)[0]));
                    JsonArraySegmentTime.put(segmentIndex, Integer.parseInt(output.get(k)[1]));
                    jsonArrayTargetCadence.put(segmentIndex, Integer.parseInt(output.get(k)[2]));
                    // Coaching message text is stored in lower case.
                    jsonArrayCoachingMessage.put(segmentIndex, output.get(k)[3].toLowerCase());
                    jsonArrayIntensity.put(segmentIndex, Double.parseDouble(output.get(k)[4]));
                    jsonArrayJoules.put(segmentIndex, Integer.parseInt(output.get(k)[5]));
                    jsonArrayMsg.put(segmentIndex, Integer.parseInt(output.get(k)[6]));
                    jsonArrayLookMsg.put(segmentIndex, output.get(k)[7]);
                }
                // One object holds the eight parallel arrays under column-name keys. It is saved
                // as a single JSON string with the interval record.
                jsonObject.put(DbConstants.COLUMN_PERCENT_FTP, jsonArrayPercentFtp);
                jsonObject.put(DbConstants.COLUMN_SEGMENT_TIME, JsonArraySegmentTime);
                jsonObject.put(DbConstants.COLUMN_TARGET_CADENCE, jsonArrayTargetCadence);
                jsonObject.put(DbConstants.COACHING_MESSAGE, jsonArrayCoachingMessage);
                jsonObject.put(DbConstants.COLUMN_INTENSITY_CALCULATION, jsonArrayIntensity);
                jsonObject.put(DbConstants.COLUMN_JOULES_FTP, jsonArrayJoules);
                jsonObject.put(DbConstants.MESSAGE_HASH, jsonArrayMsg);
                jsonObject.put(DbConstants.LOOKUP_MESSAGE, jsonArrayLookMsg);

                intervalId++;
                // The index line itself, not a CSV cell, is passed as the interval's name.
                dataInsertionInDatabase.insertDataInIBPIntervalTable(mLine, Data.get(0), Data.get(2), Data.get(3),
                        Integer.parseInt(Data.get(4)), Double.parseDouble(Data.get(5)),
                        Integer.parseInt(Data.get(6)), Integer.parseInt(Data.get(7)), Integer.parseInt(Data.get(8)),
                        Double.parseDouble(Data.get(9)), jsonObject.toString());
                System.out.print("Segment-" + jsonObject.toString());

                mLine = reader.readLine();
            }
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


//    InsertDataInIBPMessageTable
    public void insertDataInIBPMessageTable() {

        DataInsertionInDatabase dataInsertionInDatabase = DataInsertionInDatabase.getInstance(myContext);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(myContext.getAssets().open(myContext.getResources().getString(R.string.messages_txt))));
            StringBuilder responseCsvDataOutput = new StringBuilder();

            String mLine = reader.readLine();
            while (mLine != null) {

                ArrayList<String> dataArrayList = new ArrayList<>();
                ArrayList<String> msgName = new ArrayList<>();
                ArrayList<String> writtenMsg = new ArrayList<>();
                ArrayList<String> spokenMsg = new ArrayList<>();
                ArrayList<String> audioFileName = new ArrayList<>();

                List<String[]> output = new ArrayList<>();

                CSVReader csvReader;

                // A missing message CSV throws to the outer handler and stops all remaining
                // message files.
                InputStreamReader inputStreamReaderData = new InputStreamReader(myContext.getAssets().open("Messages/" + mLine + "-Table 1" + ".csv"));

                csvReader = new CSVReader(inputStreamReaderData);

                String[] nextRecord;
                while ((nextRecord = csvReader.readNext()) != null) {
                    output.add(nextRecord);
                }
                csvReader.close();

                // Every row, including the header, must have at least four cells.
                for (int j = 0; j < output.size(); j++) {
                    msgName.add(output.get(j)[0]);
                    writtenMsg.add(output.get(j)[1]);
                    spokenMsg.add(output.get(j)[2]);
                    audioFileName.add(output.get(j)[3]);
                }

                // Starting at 1 skips the header row. Ids run across files: for example, two files
                // with three messages each get ids 1 to 6.
                for (int i = 1; i < msgName.size(); i++) {
                    messageId++;
                    dataInsertionInDatabase.insertDataInIBPMessagesTable(messageId, msgName.get(i), writtenMsg.get(i), spokenMsg.get(i), audioFileName.get(i));

                }
                mLine = reader.readLine();
            }
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }



//  InsertDataInIBPRatingTable
    public void insertDataInIBPRatingTable() {
        DataInsertionInDatabase dataInsertionInDatabase = DataInsertionInDatabase.getInstance(myContext);

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(myContext.getAssets().open(myContext.getResources().getString(R.string.rating_txt))));

            StringBuilder responseCsvDataOutput = new StringBuilder();

            String mLine = reader.readLine();
            while (mLine != null) {

                List<String[]> output = new ArrayList<>();

                CSVReader csvReader;

                // Rating files are read from the "rating/" asset folder, matched by exact name.
                InputStreamReader inputStreamReaderData = new InputStreamReader(myContext.getAssets().open("rating/" + mLine + "-Table 1" + ".csv"));

                csvReader = new CSVReader(inputStreamReaderData);

                String[] nextRecord;
                while ((nextRecord = csvReader.readNext()) != null) {
                    output.add(nextRecord);
                }
                csvReader.close();

                // The first two rows are skipped. Each data row needs 13 numeric cells: cell 2 is
                // parsed as an int and the rest as doubles. A bad number throws
                // NumberFormatException, which is not caught here.
                for (int i = 2; i < output.size(); i++) {
                    dataInsertionInDatabase.insertDataInIBPRatingTable(Double.parseDouble(output.get(i)[0]), Double.parseDouble(output.get(i)[1]),
                            Integer.parseInt(output.get(i)[2]), Double.parseDouble(output.get(i)[3]), Double.parseDouble(output.get(i)[4]),
                            Double.parseDouble(output.get(i)[5]), Double.parseDouble(output.get(i)[6]), Double.parseDouble(output.get(i)[7]),
                            Double.parseDouble(output.get(i)[8]), Double.parseDouble(output.get(i)[9]), Double.parseDouble(output.get(i)[10]),
                            Double.parseDouble(output.get(i)[11]), Double.parseDouble(output.get(i)[12]));
                }
                mLine = reader.readLine();
            }
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
