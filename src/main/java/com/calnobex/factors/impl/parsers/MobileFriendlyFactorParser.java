package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.util.UrlBuilder;
import com.calnobex.factors.SearchEngineFactorsList;
import com.calnobex.factors.data.MobileFriendlyIssues;
import com.calnobex.factors.data.MobileFriendlyResult;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class MobileFriendlyFactorParser extends AbstractGoogleApisFactorParser<MobileFriendlyResult> {

    private static final String[] auditKeys;

    static {
        // Decodes the string table: chunks XOR-ed with a 7-value key, each chunk after the first prefixed by its length
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u000b';
        int offset = -1;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 89;
                        break;
                    case 1:
                        key = 3;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 20;
                        break;
                    case 4:
                        key = 63;
                        break;
                    case 5:
                        key = 41;
                        break;
                    default:
                        key = 55;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
            } else if (!lastBlock) {
                data = "";
                dataLength = data.length();
                chunkLength = '\u0003';
                offset = -1;
                lastBlock = true;
            } else {
                break;
            }
        }
        auditKeys = decoded;
    }

    @Override
    protected UrlBuilder configureParam(UrlBuilder urlBuilder) throws IOException {
        return urlBuilder.queryParam(auditKeys[14], auditKeys[12]).
                queryParam(auditKeys[8], auditKeys[1], true).
                queryParam(auditKeys[7], auditKeys[11]).
                queryParam(auditKeys[16], auditKeys[5]).
                queryParam(auditKeys[2], auditKeys[15]);
    }

    public MobileFriendlyFactorParser() {
        super(SearchEngineFactorsList.MOBILE_FRIENDLY);
    }

    @Override
    protected MobileFriendlyResult collectJSON(JsonNode jsonNode) {
        return buildResult(jsonNode.at(auditKeys[3]));
    }

    @NotNull
    static MobileFriendlyResult buildResult(JsonNode data) {
        List<MobileFriendlyIssues> issues = new ArrayList<>();

        Map<MobileFriendlyIssues, Double> auditStates = new HashMap<>();
        auditStates.put(MobileFriendlyIssues.VIEWPORT, getScore(data, auditKeys[13]));
        auditStates.put(MobileFriendlyIssues.PLUGINS, getScore(data, auditKeys[4]));
        auditStates.put(MobileFriendlyIssues.CONTENT_WIDTH, getScore(data, auditKeys[9]));
        auditStates.put(MobileFriendlyIssues.FONT_SIZE, getScore(data, auditKeys[10]));
        auditStates.put(MobileFriendlyIssues.TAP_TARGETS, getScore(data, auditKeys[0]));

        if (auditStates.values().stream().anyMatch(Objects::isNull)) {
            return MobileFriendlyResult.createNA();
        }

        addIssueIfMatched(auditStates, issues, MobileFriendlyIssues.VIEWPORT, value -> value == 0);
        addIssueIfMatched(auditStates, issues, MobileFriendlyIssues.PLUGINS, value -> value == 0);
        addIssueIfMatched(auditStates, issues, MobileFriendlyIssues.CONTENT_WIDTH, value -> value == 0);
        addIssueIfMatched(auditStates, issues, MobileFriendlyIssues.FONT_SIZE, value -> value < 0.7);
        addIssueIfMatched(auditStates, issues, MobileFriendlyIssues.TAP_TARGETS, value -> value < 0.7);

        return isFriendly(auditStates)
                ? MobileFriendlyResult.createFriendly()
                : MobileFriendlyResult.createNoFriendly(issues);
    }

    private static boolean isFriendly(Map<MobileFriendlyIssues, Double> auditStates) {
        return auditStates.get(MobileFriendlyIssues.VIEWPORT) != 0 &&
                auditStates.get(MobileFriendlyIssues.FONT_SIZE) != 0 &&
                auditStates.get(MobileFriendlyIssues.TAP_TARGETS) != 0 &&
                auditStates.get(MobileFriendlyIssues.PLUGINS) != 0 &&
                (auditStates.get(MobileFriendlyIssues.CONTENT_WIDTH) != 0 ||
                        !(auditStates.get(MobileFriendlyIssues.TAP_TARGETS) < 0.7 ||
                                auditStates.get(MobileFriendlyIssues.FONT_SIZE) < 0.7));
    }

    private static void addIssueIfMatched(Map<MobileFriendlyIssues, Double> auditStates, List<MobileFriendlyIssues> issues, MobileFriendlyIssues issue, Predicate<Double> predicate) {
        if (predicate.test(auditStates.get(issue))) {
            issues.add(issue);
        }
    }

    private static Double getScore(JsonNode data, String key) {
        JsonNode audit = data.get(key);
        if (audit == null) {
            return null;
        }

        JsonNode score = audit.get(auditKeys[6]);
        return score == null || score.isNull() ? null : score.asDouble();
    }

    @Override
    protected MobileFriendlyResult createNaResult() {
        return MobileFriendlyResult.createNA();
    }
}
