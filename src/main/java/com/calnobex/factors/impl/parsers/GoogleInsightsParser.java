/*
 * Fetches a JSON document for a URL and turns it into a result of type T. getResult gets the query
 * URL from the subclass through formQueryUrl and fetches it, retrying on HTTP 500. collectImpl
 * then parses the JSON and checks an embedded status code and error field. It either delegates to
 * applyJSON or returns createNaValue. prepareUrlBuilder gives subclasses a base URL with one fixed
 * query parameter, taken like every other constant from the decoded strings array.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.commons.util.UrlBuilder;
import com.calnobex.commons.util.Util;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class GoogleInsightsParser<T> {

  private static final String[] strings;
  // decodes the packed string constants
  static {
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // First chunk length; later lengths are read from packed itself.
    char chunkLength = 4;
    boolean lastPart = false;
    for(int offset = -1;;) {
      char[] chars = packed.substring(++offset, offset + chunkLength).toCharArray();
      for(int j = 0; j < chars.length; j++) {
        // Each char is XORed with a seven-key cycle chosen by its position within the chunk.
        chars[j] ^= j % 7 == 0 ? 68 : (j % 7 == 1 ?
          100 : (j % 7 == 2 ? 10 : (j % 7 == 3 ? 45 :
          (j % 7 == 4 ? 102 : (j % 7 == 5 ? 1 : 114)))));
      }
      decoded[count++] = new String(chars).intern();
      if((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
      } else if(!lastPart) {
        lastPart = true;
        packed = "";
        packedLength = packed.length();
        // The char ':' is used as a count, so the second segment's first chunk is 58 chars long.
        chunkLength = ':';
        offset = -1;
      } else {
        break;
      }
    }
    strings = decoded;
    logger = LoggerFactory.getLogger(AbstractGoogleApisFactorParser.class);
  }

  private static final Logger logger;

  public T getResult(PageReader pageReader, UnicodeURL url) throws IOException, InterruptedException {
    final UnicodeURL dataUrl = formQueryUrl(url);

    // With 3 retries, a URL that keeps answering 500 is requested at most four times before the
    // error propagates.
    PageReaderContent content = getContentWithRetry(pageReader, dataUrl, 3);
    // Checked again after the fetch so that an interrupted thread stops before parsing.
    Util.checkInterrupted();

    return collectImpl(content.createPage());
  }

  private static PageReaderContent getContentWithRetry(PageReader pageReader, UnicodeURL url, int retries) throws InterruptedException, IOException {
    try {
      Util.checkInterrupted();
      return pageReader.getContent(url);
    } catch (HttpResponseIOExeption e) {
      // Only 500 is retried; any other code, or a 500 after the retries are used up, is rethrown,
      // and the recursion depth is bounded by retries.
      if(e.getResponseCode() == 500 && retries > 0) {
        retries--;
        return getContentWithRetry(pageReader, url, retries);
      } else {
        throw e;
      }
    }
  }

  protected abstract T applyJSON(JsonNode root) throws IOException;

  protected abstract UnicodeURL formQueryUrl(UnicodeURL url) throws IOException;

  protected T collectImpl(String text) throws IOException {
    ObjectReader reader = new ObjectMapper().reader();
    JsonNode root = reader.readTree(text);

    // watch for unexpected HTTP response codes
    int httpCode = 200;
    // When the status field is absent, the default 200 stands.
    if(root.has(strings[0])) {
      JsonNode codeNode = root.get(strings[3]);
      httpCode = codeNode.asInt();
    }

    // A code of 0 or in 400–599 gives the NA value; otherwise an error field is logged and gives
    // NA. For example, 503 gives NA, and 200 without an error field goes to applyJSON.
    if(httpCode != 0 && !isServerError(httpCode))
      if(root.has(strings[4])) {
        JsonNode errorNode = root.get(strings[2]);
        logger.error(errorNode.textValue());
        return createNaValue();
      } else
        return applyJSON(root);
    else
      return createNaValue();
  }

  private String getQueryValue() {
    return strings[1];
  }

  /**
   * Range is inclusive of 400 and exclusive of 600, so 599 counts and 600 does not.
   */
  private static boolean isServerError(int responseCode) {
    return responseCode >= 400 && responseCode < 600;
  }

  protected abstract T createNaValue();

  protected UrlBuilder prepareUrlBuilder() throws UnsupportedEncodingException {
    // Declared to throw UnsupportedEncodingException, which can arise while encoding the query
    // parameter.
    return UrlBuilder.url(strings[5]).queryParam(strings[6], getQueryValue());
  }
}
