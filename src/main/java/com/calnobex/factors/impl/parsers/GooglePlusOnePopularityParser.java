/*
 * Reports a popularity count for a page by querying an external service twice, once with the URL
 * as given and once with a second form derived from it, and returning the larger of the two
 * counts. check converts the URL to ASCII and hands it to fetchPopularity, which builds each
 * request with buildQueryUrl and reads the number from each response with parseCount. The request
 * prefix and suffix and both regular expressions come from the static texts table, which must be
 * filled before the patterns are compiled. HTTP failures are mapped to blocked, retry-later or
 * zero results before anything else reaches handleException.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.ServiceBlockedException;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.io.searchengine.ParserBrokenException;
import com.calnobex.commons.io.searchengine.TryAgainLaterException;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.io.utils.IOUtilMessages;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

public class GooglePlusOnePopularityParser extends ExternalServiceFactorParser<Integer> {
	
	/**
	 * Regular expression whose first capture group holds the count; parseCount reads only group 1
	 * of the first match.
	 */
	private static final Pattern countPattern;
	/**
	 * Matched against the trimmed body of an HTTP 500 response to decide whether that failure is
	 * temporary.
	 */
	private static final Pattern errorPattern;
	/**
	 * Decoded strings: entries 1 and 0 are the query URL prefix and suffix, and entries 2 and 3
	 * are the sources of errorPattern and countPattern.
	 */
	private static final String[] texts;
	
	static {
		// Decodes the string table: chunks XOR-ed with a 7-value key, each chunk after the first prefixed by its length
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = 'F';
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
						key = 48;
						break;
					case 1:
						key = 87;
						break;
					case 2:
						key = 35;
						break;
					case 3:
						key = 62;
						break;
					case 4:
						key = 83;
						break;
					case 5:
						key = 48;
						break;
					default:
						key = 11;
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
				chunkLength = '\u001c';
				offset = -1;
				lastBlock = true;
			} else {
				break;
			}
		}
		texts = decoded;
		
		// Compiled only after texts is assigned, since both pattern sources are taken from it.
		countPattern = Pattern.compile(texts[3]);
		errorPattern = Pattern.compile(texts[2]);
	}
	
	public GooglePlusOnePopularityParser(SearchEngineFactorType<Integer> factorType) {
		super(factorType);
	}

	@Override
	public Integer check(PageReader reader, SearchEngineManager captchaService, IOLogger logger, UnicodeURL url, Date endDate) throws IOException, InterruptedException {
		return fetchPopularity(reader, logger, url.toAsciiString());
	}

	private Integer fetchPopularity(PageReader reader, IOLogger logger, String url) throws IOException, InterruptedException {
		String urlWithSlash;
		if(url.endsWith("")) {
			urlWithSlash = url.substring(0, url.length() - 1);
		} else {
			urlWithSlash = url + '/';
		}
		
		int count = 0;
		UnicodeURL queryUrl = null;
		try {
			logger.log(IOUtilMessages.READING_PAGE.getString());
			
			// queryUrl is set before any request so the blocked exception and handleException can
			// report which URL failed; if buildQueryUrl itself throws, they receive null.
			queryUrl = buildQueryUrl(url);
				
			String response =  reader.getContent(queryUrl).createPage();
			String slashResponse = reader.getContent(buildQueryUrl(urlWithSlash)).createPage();
			
			logger.log(IOUtilMessages.ANALYZING_PAGE.getString());
			
			int noSlashCount = parseCount(response);
			int slashCount = parseCount(slashResponse);
			
			// The two forms are not summed: counts of 12 and 30, for example, give 30.
			count = Math.max(noSlashCount, slashCount);
		} catch (IOException e){
			if (e instanceof HttpResponseIOExeption){
				HttpResponseIOExeption httpException = (HttpResponseIOExeption) e;
				int code = httpException.getResponseCode();
				String errorJson = httpException.getErrorContent();
				String trimmedJson = StringUtil.isEmpty(errorJson) ? "" : errorJson.trim();
				// A 403 with an empty or whitespace-only body is treated as the service refusing
				// this client; a 403 with content falls through to handleException.
				if (code == 403 && trimmedJson.length() == 0){
					throw new ServiceBlockedException(queryUrl);
				} else if (code == 414){
					// count is still 0 here, because it is only assigned after both responses have
					// been parsed.
					return count;
				} else if (code == 500 && (trimmedJson.length() == 0 || errorPattern.matcher(trimmedJson).find())){
					throw new TryAgainLaterException(trimmedJson);
				}
			} else if(e instanceof SSLHandshakeException){
					// A failed TLS handshake is treated as temporary as well.
					throw new TryAgainLaterException(e.getMessage());
			}
			// Every other IOException, including HTTP codes not matched above, is passed on with
			// the failing query URL; if handleException returns normally, the method returns 0.
			handleException(e, queryUrl, null);
		}
		return count;
	}
	
	/**
	 * Parses group 1 of the first countPattern match as a decimal int. No match, or a match whose
	 * group captured nothing, throws ParserBrokenException; non-digits or a value beyond int range
	 * make Integer.parseInt throw NumberFormatException instead.
	 */
	private Integer parseCount(String response) throws ParserBrokenException {
		Matcher matcher = countPattern.matcher(response);
		if(matcher.find()) {
			String countString = matcher.group(1);
			if(countString != null) {
				return Integer.parseInt(countString);
			}
		}
		
		throw new ParserBrokenException();
	}
	
	private UnicodeURL buildQueryUrl(String url) throws MalformedURLException, UnsupportedEncodingException, UnknownHostException {
		StringBuilder requestBuilder = new StringBuilder();
		// The target URL is URL-encoded as UTF-8 and placed between the prefix and the suffix, so
		// it travels as one query value; for example, each slash becomes %2F.
		requestBuilder.append(texts[1]).append(URLEncoder.encode(url, StringUtil.UTF_8_ENC)).append(texts[0]);
		
		return new UnicodeURL(requestBuilder.toString());
	}
}
