/*
 * Adds spoken prompts to a page through the platform TextToSpeech engine, which is created in
 * onCreate and shut down in onDestroy. Initialisation finishes asynchronously and sets the
 * language to Chinese on success. Text is queued by playWarningSound, and each text string doubles
 * as its own utterance id. Synthesised audio chunks are passed to the subclass's
 * onSynthesizeDataArrived.
 */
package com.cn.talvivia.base;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.cn.talvivia.utils.TLog;

import java.util.Locale;

/**
 * 带语音播报的页面，用系统 TextToSpeech 合成
 */
public abstract class BaseBDSpeechActivity extends BaseActivity {

    private static final String TAG = "BaseBDSpeechActivity";

    /**
     * Null after onDestroy, which makes later playWarningSound calls return early.
     */
    private TextToSpeech mSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used so the engine does not hold on to this activity.
        mSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    mSpeech.setLanguage(Locale.CHINA);
                } else {
                    TLog.e(TAG, "TextToSpeech 初始化失败：" + status);
                }
            }
        });
        mSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
            }

            @Override
            public void onError(String utteranceId) {
                TLog.e(TAG, "语音播放出错：" + utteranceId);
            }

            @Override
            public void onAudioAvailable(String utteranceId, byte[] audio) {
                // The platform callback supplies no progress or engine type, so both are passed as
                // 0.
                onSynthesizeDataArrived(utteranceId, audio, 0, 0);
            }
        });
    }

    /**
     * 合成的音频数据到达
     */
    public abstract void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress, int engineType);

    public void playWarningSound(@StringRes int res) {
        playWarningSound(getString(res));
    }

    public void playWarningSound(String text) {
        playWarningSound(text, true);
    }

    /**
     * @param isInterrupt true 打断正在播放的语音，false 排在其后播放
     */
    public void playWarningSound(String text, boolean isInterrupt) {
        if (null == mSpeech || TextUtils.isEmpty(text)) {
            return;
        }
        // Using the text as the utterance id lets the listener's callbacks name the sentence;
        // QUEUE_FLUSH drops anything still queued, while QUEUE_ADD plays after it.
        mSpeech.speak(text, isInterrupt ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, text);
    }

    @Override
    protected void onDestroy() {
        if (null != mSpeech) {
            // stop clears pending speech before shutdown releases the engine; nulling the field
            // blocks any later speak call.
            mSpeech.stop();
            mSpeech.shutdown();
            mSpeech = null;
        }
        super.onDestroy();
    }
}
