/*
 * Payload of per-question answer statistics for one issue, listed in the order of its questions.
 */
package com.torlavan.questions.api.response;

import com.torlavan.questions.model.QuestionResultStatistics;
import java.io.Serializable;
import java.util.List;

public class IssueBehaviorData implements Serializable {
    // 每道题的答题统计, 按题目顺序
    List<QuestionResultStatistics> statistics;

    public List<QuestionResultStatistics> getStatistics() {
        return statistics;
    }
}
