/*
 * Reads a count for a scanned URL's host from an external service page and turns HTTP failures
 * into specific exceptions. check appends the host to a base string from the decoded table, reads
 * that page and parses the first group of resultCountPattern. Any IOException raised while reading
 * goes to handleException, which sorts response codes into retry-later, blocked or broken-parser
 * cases before deferring to the parent class. Every pattern and string comes from the static
 * initializer, so all are ready before any instance runs.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.ServiceBlockedException;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.io.searchengine.ParserBrokenException;
import com.calnobex.commons.io.searchengine.TryAgainLaterException;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorsList;

import java.io.IOException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

public class DiggNumberOfResultsParser extends ExternalServiceFactorParser<Integer> {
   private static final Pattern resultCountPattern;
   private static final Pattern rateLimitPattern;
   private static final Pattern brokenPagePattern;
   private static final String[] stringTable;

   public DiggNumberOfResultsParser() {
      super(SearchEngineFactorsList.DIGG_NUMBER_FACTOR_TYPE);
   }

   @Override
   protected Integer handleException(Exception exception, UnicodeURL scannedURL, @Nullable String content) throws IOException {
      if(exception instanceof HttpResponseIOExeption) {
         int responseCode = ((HttpResponseIOExeption)exception).getResponseCode();
         // A null error body becomes an empty string, so the matchers below always get text to
         // scan.
         String errorContent = StringUtil.getStringOrEmpty(((HttpResponseIOExeption)exception).getErrorContent());
         // Because && binds tighter than ||, a 503 always means retry later, while a 408 does so
         // only when its body matches rateLimitPattern.
         if(responseCode == 503 || responseCode == 408 && rateLimitPattern.matcher(errorContent).find()) {
            throw new TryAgainLaterException(errorContent);
         }

         if(responseCode == 403 && errorContent != null && errorContent.contains(stringTable[0])) {
            throw new ServiceBlockedException(scannedURL);
         }

         // Any other HTTP error whose body matches brokenPagePattern is reported as a page the
         // parser can no longer read.
         Matcher matcher = brokenPagePattern.matcher(errorContent);
         if(matcher.find()) {
            throw new ParserBrokenException();
         }
      }

      // Non-HTTP exceptions and HTTP errors that match none of the checks above go to the parent
      // handler, and its result is returned.
      return super.handleException(exception, scannedURL, content);
   }

   @Override
   public Integer check(PageReader reader, SearchEngineManager searchEngine, IOLogger ioLogger, UnicodeURL url, Date date) throws IOException, InterruptedException {
      // Only the host is used, so URLs that differ only in path or query give the same request.
      UnicodeURL resourceUrl = new UnicodeURL(stringTable[3] + url.getHost());
      String content = null;

      try {
         content = reader.getContent(resourceUrl).createPage();
      } catch (IOException exception) {
         // The handler's return value is not used here.
         this.handleException(exception, resourceUrl, content);
      }

      Matcher m = resultCountPattern.matcher(content);

      if(m.find()) {
         // Non-digit characters are removed before parsing, so a captured "1,234" becomes 1234.
         return Integer.valueOf(Integer.parseInt(StringUtil.removeNotDigit(m.group(1))));
      }

      // A page with no count match is reported as blocked, not as zero.
      throw new ServiceBlockedException(resourceUrl);
   }

   static {
      // Decodes the string table: length-prefixed parts, each XOR-ed with a 7-value key
      String[] strings = new String[5];
      int count = 0;
      String[] packedBlocks = {"", ""};
      char[] firstPartLengths = {'\f', ':'};
      for(int block = 0; block < packedBlocks.length; block++) {
         String packed = packedBlocks[block];
         int packedLength = packed.length();
         char partLength = firstPartLengths[block];
         // Offset starts at -1 so the pre-increment lands on 0 for the first part; after each part
         // it points at the next part's length character, which the next increment steps past.
         int offset = -1;
         while(true) {
            ++offset;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
               int key;
               switch(index % 7) {
               case 0:
                  key = 123;
                  break;
               case 1:
                  key = 72;
                  break;
               case 2:
                  key = 59;
                  break;
               case 3:
                  key = 74;
                  break;
               case 4:
                  key = 89;
                  break;
               case 5:
                  key = 98;
                  break;
               default:
                  key = 5;
               }

               // The key depends only on the position inside the current part, restarting at 0 for
               // each part.
               chars[index] = (char)(chars[index] ^ key);
               ++index;
            } while(index < chars.length);

            // strings holds five entries, so the two blocks together may yield at most five parts.
            strings[count++] = new String(chars).intern();
            offset += partLength;
            if(offset >= packedLength) {
               break;
            }

            partLength = packed.charAt(offset);
         }
      }

      // Entries 0 and 3 are used as plain text; entries 1, 2 and 4 become patterns.
      stringTable = strings;
      resultCountPattern = Pattern.compile(stringTable[1]);
      rateLimitPattern = Pattern.compile(stringTable[4]);
      brokenPagePattern = Pattern.compile(stringTable[2]);
   }
}
