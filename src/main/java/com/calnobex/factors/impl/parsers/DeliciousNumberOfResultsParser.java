package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.ServiceBlockedException;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.io.searchengine.ParserBrokenException;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.io.utils.IOUtilMessages;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeliciousNumberOfResultsParser extends ExternalServiceFactorParser<Integer> {
   private static final Pattern resultCountPattern;
   private static final Pattern urlSplitPattern;
   private static final String[] stringTable;

   public DeliciousNumberOfResultsParser(SearchEngineFactorType<Integer> type) {
      super(type);
   }

   @Override
   public Integer check(PageReader reader, SearchEngineManager searchEngineManager, IOLogger ioLogger, UnicodeURL url, Date date) throws IOException, InterruptedException {
      String query = url.toAsciiString();
      Integer count = this.fetchResultCount(reader, query, ioLogger);
      if(count == 0) {
         Matcher matcher = urlSplitPattern.matcher(query);
         if(matcher.find()) {
            query = matcher.group(1);
            String path = matcher.group(2);
            if(path.startsWith(stringTable[5])) {
               path = path.substring(4);
            } else {
               path = stringTable[1] + path;
            }

            query = query + path;
            count = this.fetchResultCount(reader, query, ioLogger);
         }
      }

      return count;
   }

   private Integer fetchResultCount(PageReader reader, String query, IOLogger ioLogger) throws IOException, InterruptedException {
      query = query.replaceFirst(stringTable[0], "");
      UnicodeURL scannedURL = new UnicodeURL(stringTable[2] + query);
      ioLogger.log(IOUtilMessages.READING_PAGE.getString());

      String content;
      try {
         content = reader.getContent(scannedURL).createPage();
      } catch (HttpResponseIOExeption exception) {
         switch(exception.getResponseCode()) {
         case 500:
         case 999:
            throw new ServiceBlockedException(scannedURL);
         default:
            throw exception;
         }
      }

      ioLogger.log(IOUtilMessages.ANALYZING_PAGE.getString());
      Matcher m = resultCountPattern.matcher(content);

      if(m.find()) {
         return Integer.parseInt(m.group(1));
      }

      if(!content.equals(stringTable[4])) {
         throw new ParserBrokenException();
      }

      return 0;
   }

   static {
      // Decodes the string table: length-prefixed parts, each XOR-ed with a 7-value key
      String[] strings = new String[7];
      int count = 0;
      String[] packedBlocks = {"", ""};
      char[] firstPartLengths = {'\t', '\u0004'};
      for(int block = 0; block < packedBlocks.length; block++) {
         String packed = packedBlocks[block];
         int packedLength = packed.length();
         char partLength = firstPartLengths[block];
         int offset = -1;
         while(true) {
            ++offset;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
               int key;
               switch(index % 7) {
               case 0:
                  key = 127;
                  break;
               case 1:
                  key = 123;
                  break;
               case 2:
                  key = 2;
                  break;
               case 3:
                  key = 89;
                  break;
               case 4:
                  key = 16;
                  break;
               case 5:
                  key = 99;
                  break;
               default:
                  key = 9;
               }

               chars[index] = (char)(chars[index] ^ key);
               ++index;
            } while(index < chars.length);

            strings[count++] = new String(chars).intern();
            offset += partLength;
            if(offset >= packedLength) {
               break;
            }

            partLength = packed.charAt(offset);
         }
      }

      stringTable = strings;
      resultCountPattern = Pattern.compile(stringTable[6], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
      urlSplitPattern = Pattern.compile(stringTable[3]);
   }
}
