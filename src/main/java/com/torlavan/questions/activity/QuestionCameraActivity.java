/*
 * Films or picks one question video and uploads it. onResume opens a camera, sets its orientation,
 * flash button and quality list, and starts the preview once the surface exists; onPause stops any
 * recording and releases the camera. Several fields are shared by the handlers and callbacks:
 * camera, surfaceReady, recording, mediaRecorder and videoFile. Between startRecording and
 * releaseMediaRecorder the recorder holds the unlocked camera. A finished recording or an album
 * pick is uploaded, and on success toAddQuestion hands the url on and closes the screen.
 */
package com.torlavan.questions.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.utils.FileUtils;
import com.torlavan.questions.utils.QiNiuFileUploadUtils;
import com.torlavan.questions.utils.ToastUtil;
import com.torlavan.questions.utils.VideoUtils;
import com.torlavan.questions.videorecord.CameraConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

/**
 * Records the video of question question_pos of issue iid (at most
 * CameraConfig.MAX_DURATION_RECORD) with the camera, or takes one from the album, uploads it with
 * a ring progress and hands its url on: to a new AddQuestionsActivity when is_new_question is set,
 * otherwise back to the AddQuestionsActivity that asked for it.
 */
public class QuestionCameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    public static final String EXTRA_IID = "iid";
    public static final String EXTRA_QUESTION_POS = "question_pos";
    public static final String EXTRA_IS_NEW_QUESTION = "is_new_question";
    /**
     * Url of the uploaded video, in the Intent this screen hands on.
     */
    public static final String EXTRA_VIDEO_URL = "video_url";
    /**
     * Matched in onActivityResult to accept the video picked from the album.
     */
    private static final int REQUESTCODE_SELECT_VIDEO = 101;

    @BindView(R.id.camera_preview)
    LinearLayout cameraPreview;
    @BindView(R.id.buttonFlash)
    ImageView buttonFlash;
    @BindView(R.id.button_ChangeCamera)
    ImageView buttonChangeCamera;
    @BindView(R.id.ll_oper)
    LinearLayout llOper;
    @BindView(R.id.buttonQuality)
    Button buttonQuality;
    @BindView(R.id.textChrono)
    Chronometer textChrono;
    @BindView(R.id.chronoRecordingImage)
    ImageView chronoRecordingImage;
    @BindView(R.id.listOfQualities)
    ListView listOfQualities;
    @BindView(R.id.buttonsLayout)
    LinearLayout buttonsLayout;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.button_capture)
    Button buttonCapture;
    @BindView(R.id.progress_bar)
    RingProgressBar progress_bar;
    @BindView(R.id.rl_progress_bar)
    RelativeLayout rl_progress_bar;
    @BindView(R.id.ll_select_file)
    LinearLayout llSelectFile;

    int iid;
    int question_pos;
    boolean is_new_question;

    /**
     * Built in initView and added to cameraPreview; its holder carries the camera preview and,
     * while recording, the recorder's preview.
     */
    SurfaceView surfaceView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. The preview starts only when both
     * this and camera are set, whichever comes last.
     */
    boolean surfaceReady;
    Camera camera;
    /**
     * -1 until the back camera (or else the first one) is chosen.
     */
    int cameraId = -1;
    /**
     * Degrees written into the video so it plays upright; set in openCamera together with the
     * display orientation.
     */
    int orientationHint;
    boolean flashOn;
    MediaRecorder mediaRecorder;
    /**
     * True from a successful start until stopRecording; it decides what the capture button,
     * onPause and surfaceChanged do.
     */
    boolean recording;
    File videoFile;
    /**
     * CamcorderProfile qualities the current camera has; quality is the one recorded with.
     */
    List<Integer> qualities = new ArrayList<>();
    /**
     * 720P is preferred; loadQualities moves it to the first profile the camera has when the
     * camera lacks 720P.
     */
    int quality = CamcorderProfile.QUALITY_720P;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_camera);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        surfaceView = new SurfaceView(this);
        cameraPreview.addView(surfaceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        ((TextView) findViewById(R.id.tv_tips)).setText(getString(R.string.camera_tips, CameraConfig.MAX_DURATION_RECORD / 1000));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttonCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    // Only a stop that wrote a video leads to an upload; a recording that was too
                    // short has already been deleted.
                    if (stopRecording(false)) {
                        uploadVideo(videoFile);
                    }
                } else {
                    startRecording();
                }
            }
        });
        buttonFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFlash();
            }
        });
        buttonChangeCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next camera in turn, e.g. back -> front.
                releaseCamera();
                // Released first because the next camera is opened in its place; the modulo wraps
                // the last id back to 0, e.g. with two cameras 1 becomes 0.
                cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
                openCamera();
            }
        });
        buttonQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listOfQualities.setVisibility(listOfQualities.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        listOfQualities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match qualities, because loadQualities builds the names in the same
                // order.
                quality = qualities.get(position);
                buttonQuality.setText(qualityName(quality));
                listOfQualities.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        iid = getIntent().getIntExtra(EXTRA_IID, 0);
        question_pos = getIntent().getIntExtra(EXTRA_QUESTION_POS, 1);
        is_new_question = getIntent().getBooleanExtra(EXTRA_IS_NEW_QUESTION, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is opened on every resume and released in onPause, so it is held only while
        // the screen is in front.
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends a recording without uploading it.
        if (recording) {
            stopRecording(false);
        }
        // Released only after any recording is stopped, since releaseMediaRecorder locks the
        // camera again and needs it to be open.
        releaseCamera();
    }

    private void openCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        // The capture button stays disabled, but the album button is left usable.
        if (numberOfCameras == 0) {
            // Without a camera only the album can give a video.
            ToastUtil.showMessage(R.string.camera_none);
            buttonCapture.setEnabled(false);
            llOper.setVisibility(View.GONE);
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first open takes the first camera facing back, or id 0 when none does; later opens
        // reuse cameraId, e.g. after a switch.
        if (cameraId < 0) {
            cameraId = 0;
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
        }
        camera = Camera.open(cameraId);
        Camera.getCameraInfo(cameraId, info);
        // getRotation gives 0 to 3 quarter turns, so degrees is 0, 90, 180 or 270.
        int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera, mirrored: e.g. sensor orientation 270 with rotation 90 gives (270 +
            // 90) % 360 = 0, so both the display and the hint are 0.
            camera.setDisplayOrientation((360 - (info.orientation + degrees) % 360) % 360);
            orientationHint = (info.orientation + degrees) % 360;
        } else {
            // Back camera: e.g. sensor orientation 90 with rotation 0 gives 90 for both the
            // display and the hint.
            camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
            orientationHint = (info.orientation - degrees + 360) % 360;
        }
        List<String> flashModes = camera.getParameters().getSupportedFlashModes();
        // Each newly opened camera starts with the flash off and the button dimmed.
        flashOn = false;
        buttonFlash.setAlpha(0.5f);
        // The flash button shows only when the camera supports torch mode, the only mode
        // switchFlash turns on.
        buttonFlash.setVisibility(flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) ? View.VISIBLE : View.GONE);
        buttonChangeCamera.setVisibility(numberOfCameras > 1 ? View.VISIBLE : View.GONE);
        loadQualities();
        startPreview();
    }

    /**
     * Fills the quality list with the profiles this camera records; the current choice is kept when
     * the camera has it, else the first one is taken.
     */
    private void loadQualities() {
        qualities.clear();
        // Checked from highest to lowest, e.g. a camera with 720P and 480P gives [720P, 480P] and
        // keeps 720P, while one with only 480P moves quality to 480P.
        int[] candidates = {CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_480P};
        for (int candidate : candidates) {
            if (CamcorderProfile.hasProfile(cameraId, candidate)) {
                qualities.add(candidate);
            }
        }
        if (qualities.isEmpty()) {
            // QUALITY_HIGH is the fallback when none of the three fixed profiles exists, so the
            // list is never empty.
            qualities.add(CamcorderProfile.QUALITY_HIGH);
        }
        if (!qualities.contains(quality)) {
            quality = qualities.get(0);
        }
        List<String> names = new ArrayList<>();
        for (Integer q : qualities) {
            names.add(qualityName(q));
        }
        listOfQualities.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        buttonQuality.setText(qualityName(quality));
    }

    private String qualityName(int quality) {
        switch (quality) {
            case CamcorderProfile.QUALITY_1080P:
                return "1080P";
            case CamcorderProfile.QUALITY_720P:
                return "720P";
            case CamcorderProfile.QUALITY_480P:
                return "480P";
            default:
                // QUALITY_HIGH, or any other value, is shown with the camera_quality_high text.
                return getString(R.string.camera_quality_high);
        }
    }

    private void startPreview() {
        // Called from both openCamera and surfaceCreated, so the preview starts on whichever of
        // the two happens second.
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            PunchLog.e("debug", "startPreview:" + e.getMessage());
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Setting camera to null marks it as released, so repeated calls do nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void switchFlash() {
        // Assumes an open camera; the flash button is only shown after openCamera has opened one.
        Camera.Parameters parameters = camera.getParameters();
        flashOn = !flashOn;
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        buttonFlash.setAlpha(flashOn ? 1f : 0.5f);
    }

    private void startRecording() {
        if (camera == null) {
            return;
        }
        // Each recording gets a new file in the app's movies folder.
        videoFile = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), VideoUtils.newMp4VideoFileName());
        mediaRecorder = new MediaRecorder();
        // The camera must be unlocked before MediaRecorder can use it; releaseMediaRecorder locks
        // it again.
        camera.unlock();
        mediaRecorder.setCamera(camera);
        // The sources are set before setProfile, which takes the format, encoders and frame size
        // from the chosen quality.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(CamcorderProfile.get(cameraId, quality));
        mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
        // Reaching either limit sends the info event handled below.
        mediaRecorder.setMaxDuration(CameraConfig.MAX_DURATION_RECORD);
        mediaRecorder.setMaxFileSize(CameraConfig.MAX_FILE_SIZE_RECORD);
        mediaRecorder.setOrientationHint(orientationHint);
        mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // At the time or size limit the video is finished and uploaded.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                        || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                    if (stopRecording(true)) {
                        uploadVideo(videoFile);
                    }
                }
            }
        });
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            // On failure the recorder is released, the camera is locked again and the screen stays
            // idle.
            PunchLog.e("debug", "prepare:" + e.getMessage());
            releaseMediaRecorder();
            ToastUtil.showMessage(R.string.camera_record_failed);
            return;
        }
        mediaRecorder.start();
        recording = true;
        textChrono.setBase(SystemClock.elapsedRealtime());
        textChrono.start();
        showRecordingState(true);
    }

    /**
     * Ends the recording; true when a video was written. Stopping right after the start leaves no
     * video and the file is dropped; at a limit the recorder may have stopped on its own already.
     */
    private boolean stopRecording(boolean limitReached) {
        // The flag is cleared before the stop call, so it is false whatever the stop does.
        recording = false;
        textChrono.stop();
        showRecordingState(false);
        boolean recorded = true;
        try {
            // MediaRecorder.stop throws when no valid data was written, e.g. stopped just after
            // the start. After a limit the exception is ignored and the file kept, so limitReached
            // decides the outcome.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            recorded = limitReached;
        }
        releaseMediaRecorder();
        if (!recorded) {
            // e.g. a tap on stop right after start leaves nothing playable, so the file is removed
            // and nothing is uploaded.
            videoFile.delete();
            ToastUtil.showMessage(R.string.camera_record_too_short);
        }
        return recorded;
    }

    private void releaseMediaRecorder() {
        // Reset and then released; after this mediaRecorder is null until the next startRecording.
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        camera.lock();
    }

    /**
     * While recording only the timer, its red dot and the stop button show.
     */
    private void showRecordingState(boolean isRecording) {
        // The recording-only views and the idle views are toggled as opposites.
        int idle = isRecording ? View.GONE : View.VISIBLE;
        int busy = isRecording ? View.VISIBLE : View.GONE;
        textChrono.setVisibility(busy);
        chronoRecordingImage.setVisibility(busy);
        llOper.setVisibility(idle);
        llTips.setVisibility(idle);
        // INVISIBLE rather than GONE keeps its space, so the layout does not shift while
        // recording.
        llSelectFile.setVisibility(isRecording ? View.INVISIBLE : View.VISIBLE);
        // The quality list is closed on both starting and stopping.
        listOfQualities.setVisibility(View.GONE);
        buttonCapture.setText(isRecording ? R.string.camera_stop : R.string.camera_record);
    }

    private void uploadVideo(File file) {
        // Only the success callback is given here, and on success it leads to toAddQuestion.
        QiNiuFileUploadUtils.uploadFileProgressBar(file, rl_progress_bar, progress_bar, new QiNiuFileUploadUtils.OnUploadFileSuccessListener() {
            @Override
            public void onSuccess(String file_url) {
                toAddQuestion(file_url);
            }
        }, this);
    }

    private void toAddQuestion(String video_url) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_VIDEO_URL, video_url);
        // A new question opens a fresh editor; otherwise the url returns to the editor's
        // onActivityResult, which reads EXTRA_VIDEO_URL.
        if (is_new_question) {
            intent.putExtra(AddQuestionsActivity.EXTRA_IID, iid);
            intent.putExtra(AddQuestionsActivity.EXTRA_QUESTION_POS, question_pos);
            intent.setClass(this, AddQuestionsActivity.class);
            startActivity(intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        // Finished in both cases, so going back never returns to the camera.
        finish();
    }

    /**
     * The overlay shows while the video uploads and takes the taps meant for the screen under it.
     */
    @OnClick(R.id.rl_progress_bar)
    void onRlProgressBarClick() {
        ToastUtil.showMessage(R.string.video_uploading);
    }

    @OnClick(R.id.ll_select_file)
    void onBtnAlbumSelectClick() {
        // Any app that offers video content may answer the request.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, REQUESTCODE_SELECT_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a uri, changes nothing.
        if (requestCode == REQUESTCODE_SELECT_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked video is copied into a file of its own, which is then uploaded.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), VideoUtils.newMp4VideoFileName());
            try {
                // FileUtils.copy reads through the content uri, so the upload always works from a
                // local file.
                FileUtils.copy(this, data.getData(), file);
            } catch (IOException e) {
                PunchLog.e("debug", "copy video:" + e.getMessage());
                ToastUtil.showMessage(R.string.camera_select_failed);
                return;
            }
            uploadVideo(file);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A resized surface restarts the preview, but not while recording, when the recorder holds
        // the camera.
        if (camera != null && !recording) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that startPreview waits for the next surfaceCreated.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
