package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkedInSharesFactorParser extends ExternalServiceFactorParser<Integer> {

	private static final Pattern sharesPattern;
	private static final String[] texts;

	static {
		// Decodes the string table: chunks XOR-ed with a 7-value key, each chunk after the first prefixed by its length
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u000b';
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 85;
						break;
					case 1:
						key = 6;
						break;
					case 2:
						key = 68;
						break;
					case 3:
						key = 56;
						break;
					case 4:
						key = 42;
						break;
					case 5:
						key = 31;
						break;
					default:
						key = 48;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
			} else {
				break;
			}
		}
		texts = decoded;

		sharesPattern = Pattern.compile(texts[2]);
	}

	public LinkedInSharesFactorParser(SearchEngineFactorType<Integer> factorType) {
		super(factorType);
	}

	@Override
	public Integer check(PageReader reader, SearchEngineManager captchaService, IOLogger logger, UnicodeURL url, Date endDate) throws IOException, InterruptedException {

		StringBuilder requestBuilder = new StringBuilder();
		requestBuilder.append(texts[1])
				.append(URLEncoder.encode(url.toAsciiString(), StringUtil.UTF_8_ENC))
				.append(texts[0]);

		String page = reader.getContent(new UnicodeURL(requestBuilder.toString())).createPage();
		Matcher sharesMatcher = sharesPattern.matcher(page);
		if(sharesMatcher.find()) {
			return Integer.parseInt(sharesMatcher.group(1));
		}

		return 0;
	}
}
