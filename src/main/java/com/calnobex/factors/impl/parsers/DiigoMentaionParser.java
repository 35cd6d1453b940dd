/*
 * Gives a RegExPopularityParser what it needs to count results on an external search page: a
 * search URL for the host (plus the path unless the factor type is domain-level), the search regex
 * from the decoded table, conversion of matched text to a Long, and the summing of two results.
 * isEmptyResult checks the query echoed in the page against QUERY_PATTERN and turns a mismatch or
 * an empty-result marker into a retry-later signal; handleException does the same for HTTP 500 and
 * 503. The static initializer compiles every pattern once from the decoded table.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.io.searchengine.TryAgainLaterException;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiigoMentaionParser extends RegExPopularityParser<Long> {
   private static final Pattern resultPattern;
   private static final Pattern emptyResultPattern;
   public static final Pattern QUERY_PATTERN;
   private static final String[] stringTable;

   public DiigoMentaionParser(SearchEngineFactorType<Long> type) {
      super(type, true);
   }

   @Override
   protected Long format(String[] parts) {
      // Null parts or an empty first part gives the factor type's null value; otherwise the first
      // part is parsed and its sign dropped, so "-12" gives 12, and non-numeric text makes
      // parseLong throw.
      return parts != null && !StringUtil.isEmpty(parts[0])?Long.valueOf(Math.abs(Long.parseLong(parts[0]))):this.getType().getNullValue();
   }

   @Override
   protected String getSearchRegex() {
      return stringTable[1];
   }

   @Override
   protected Long merge(Long result1, Long result2) {
      // Both results must be non-null, because they are unboxed before adding.
      return Long.valueOf(result1.longValue() + result2.longValue());
   }

   @Override
   protected UnicodeURL getSearchEngineURL(UnicodeURL scannedURL) throws MalformedURLException, UnsupportedEncodingException, UnknownHostException {
      String domain = scannedURL.getHost();
      // For a page-level factor, host example.org with path /a/b gives "example.org/a/b", which is
      // then URL-encoded as UTF-8 and appended to the base string.
      if(!this.getType().isDomainFactor()) {
         domain = domain + scannedURL.getPath();
      }

      return new UnicodeURL(stringTable[2] + URLEncoder.encode(domain, StringUtil.UTF_8_ENC));
   }

   @Override
   protected Long handleException(Exception ex, UnicodeURL scannedURL, String content) throws IOException {
      if(ex instanceof HttpResponseIOExeption) {
         // Only 500 and 503 become retry-later here; any other code falls through to the parent
         // handler.
         switch(((HttpResponseIOExeption)ex).getResponseCode()) {
         case 500:
         case 503:
            throw new TryAgainLaterException(content);
         }
      }

      return super.handleException(ex, scannedURL, content);
   }

   @Override
   protected boolean isEmptyResult(String content) throws TryAgainLaterException {
      // The first resultPattern match supplies the query captured in group 1 that matchesQuery
      // compares.
      Matcher m = resultPattern.matcher(content);
      boolean contains = m.find();

      // A result that echoes a different query than the page's own query is treated as a transient
      // answer, not as data.
      if(contains && !this.matchesQuery(content, m)) {
         throw new TryAgainLaterException(content);
      }

      // This check runs even after resultPattern matched, so a page containing the empty-result
      // marker never returns normally.
      if(emptyResultPattern.matcher(content).find()) {
         throw new TryAgainLaterException(content);
      }

      return contains;
   }

   private boolean matchesQuery(CharSequence content, Matcher contentMatcher) {
      String contentQuery = contentMatcher.group(1);
      Matcher qm = QUERY_PATTERN.matcher(content);
      // When QUERY_PATTERN finds nothing the page is accepted; otherwise both first groups must be
      // equal exactly, with case counting.
      return !qm.find() || qm.group(1).equals(contentQuery);
   }

   static {
      // Decodes the string table: length-prefixed parts, each XOR-ed with a 7-value key
      String[] strings = new String[5];
      int count = 0;
      String[] packedBlocks = {"", ""};
      char[] firstPartLengths = {'|', '`'};
      for(int block = 0; block < packedBlocks.length; block++) {
         String packed = packedBlocks[block];
         int packedLength = packed.length();
         char partLength = firstPartLengths[block];
         int offset = -1;
         while(true) {
            ++offset;
            // Each part's end, offset plus partLength, must lie within the packed string, or
            // substring throws.
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
               int key;
               switch(index % 7) {
               case 0:
                  key = 30;
                  break;
               case 1:
                  key = 118;
                  break;
               case 2:
                  key = 36;
                  break;
               case 3:
                  key = 70;
                  break;
               case 4:
                  key = 21;
                  break;
               case 5:
                  key = 22;
                  break;
               default:
                  key = 123;
               }

               chars[index] = (char)(chars[index] ^ key);
               ++index;
            } while(index < chars.length);

            // The strings array has five slots, so the blocks may hold at most five parts in
            // total.
            strings[count++] = new String(chars).intern();
            offset += partLength;
            if(offset >= packedLength) {
               break;
            }

            partLength = packed.charAt(offset);
         }
      }

      stringTable = strings;
      // Entries 0 and 4 are compiled with MULTILINE and DOTALL, so their dots also match line
      // breaks.
      resultPattern = Pattern.compile(stringTable[0], Pattern.MULTILINE | Pattern.DOTALL);
      emptyResultPattern = Pattern.compile(stringTable[4], Pattern.MULTILINE | Pattern.DOTALL);
      QUERY_PATTERN = Pattern.compile(stringTable[3]);
   }
}
