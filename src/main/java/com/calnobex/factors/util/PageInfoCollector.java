package com.calnobex.factors.util;

import com.calnobex.commons.io.pagereader.api.IConnectionSettings;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.io.pagereader.impl.PageReaderFactory;
import com.calnobex.commons.util.Pair;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.IFactorParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.lexer.Lexer;
import org.htmlparser.tags.DoctypeTag;
import org.htmlparser.tags.Html;
import org.htmlparser.tags.MetaTag;
import org.htmlparser.tags.TitleTag;
import org.htmlparser.util.ParserException;
import org.htmlparser.visitors.NodeVisitor;

 public class PageInfoCollector
{
 private static final Pattern doctypePattern;
 private static final Pattern doctypeAltPattern;
 private static final Pattern metaRefreshPattern;

 private String title;
 private String contentLanguage;
 private String description;
 private String keywords;
 private Long lastModified;
 private List<String> metaRefreshUrls = new ArrayList<>();
 private int frames;
 private boolean hasMicrodataMarker;
 private boolean hasMicrodataAttribute;
 private boolean hasRdfaMarker;
 private boolean hasRdfaAttribute;
 private boolean hasJsonLd;
 private Boolean flash;

 private static final String[] strings;

 // Decodes the packed string table: two packed strings, each a sequence of
 // length-prefixed parts XOR-ed with a 7-byte key.
 static {
   String[] decoded = new String[13];
   int count = 0;
   String packed = "";
   int packedLength = packed.length();
   int partLength = '\u000f';
   int index = -1;
   boolean secondPart = false;
   while (true) {
     index++;
     char[] chars = packed.substring(index, index + partLength).toCharArray();
     for (int k = 0; k < chars.length; k++) {
       int key;
       switch (k % 7) {
         case 0:
           key = 1;
           break;
         case 1:
           key = 82;
           break;
         case 2:
           key = 122;
           break;
         case 3:
           key = 127;
           break;
         case 4:
           key = 88;
           break;
         case 5:
           key = 123;
           break;
         default:
           key = 57;
           break;
       }
       chars[k] = (char) (chars[k] ^ key);
     }
     decoded[count++] = new String(chars).intern();
     index += partLength;
     if (index < packedLength) {
       partLength = packed.charAt(index);
       continue;
     }
     if (secondPart) {
       break;
     }
     packed = "";
     packedLength = packed.length();
     partLength = '\u0003';
     index = -1;
     secondPart = true;
   }
   strings = decoded;
   doctypePattern = Pattern.compile(strings[2], Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
   doctypeAltPattern = Pattern.compile(strings[1], Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
   metaRefreshPattern = Pattern.compile(strings[9], Pattern.CASE_INSENSITIVE);
 }

 public PageInfoCollector(PageReaderContent content)
   throws ParserException
 {
   this.lastModified = content.getLastModified();
   this.contentLanguage = content.getContentLanguage();

   String page = content.createPage();
   Parser parser = new Parser(new Lexer(page));
   parser.visitAllNodesWith(new PageTagVisitor());
 }

 public String getTitle()
 {
   return this.title;
 }
 public String getLang() {
   return this.contentLanguage;
 }
 public String getDescription() {
   return this.description;
 }
 public String getKeywords() {
   return this.keywords;
 }
 public List<String> getMetaRefreshUrls() {
   return this.metaRefreshUrls;
 }
 public int getFrames() {
   return this.frames;
 }
 public Long getLastModified() {
   return this.lastModified;
 }
 public boolean hasStructuredDataMarkup() {
   return (hasStructuredMicrodata()) || (hasStructuredRdfa()) || (hasStructuredJsonLd());
 }
 public boolean hasStructuredMicrodata() {
   return (this.hasMicrodataMarker) && (this.hasMicrodataAttribute);
 }
 public boolean hasStructuredRdfa() {
   return (this.hasRdfaMarker) && (this.hasRdfaAttribute);
 }
 public boolean hasStructuredJsonLd() {
   return this.hasJsonLd;
 }

 public static Pair<String, String> collect(IConnectionSettings connectionSettings, UnicodeURL url)
   throws IOException, InterruptedException, ParserException
 {
   PageReader pageReader = PageReaderFactory.getInstance(connectionSettings).createCachedPageReader();
   try
   {
     PageReaderContent content = pageReader.getContent(url);

     PageInfoCollector pageInfoCollector = new PageInfoCollector(content);

     return Pair.create(pageInfoCollector.getTitle(), pageInfoCollector.getDescription());
   } catch (HttpResponseIOExeption exception) {
     if ((exception.getResponseCode() >= 400) && (exception.getResponseCode() < 600)) {
       return Pair.create(IFactorParser.NA_DATA, IFactorParser.NA_DATA);
     }
     throw exception;
   }
 }

 public Boolean isFlash()
 {
   return this.flash;
 }

 private boolean hasTagNamed(Tag tag, String... names)
 {
   for (String name : names) {
     if ((tag != null) && (tag.getTagName().equalsIgnoreCase(name))) {
       return true;
     }
   }

   return false;
 }

 private boolean hasTagOfClass(Tag tag, Class<? extends Node>... classes) {
   for (Class<? extends Node> nodeClass : classes) {
     if ((tag != null) && (nodeClass.isInstance(tag))) {
       return true;
     }
   }

   return false;
 }

 private boolean isFlashTag(Tag tag) {
   if (hasTagNamed(tag, strings[8])) {
     String firstAttribute = tag.getAttribute(strings[6]);
     if ((firstAttribute != null) && 
       (firstAttribute.matches(strings[0]))) return true;

     String secondAttribute = tag.getAttribute(strings[7]);
     if ((secondAttribute != null) && (secondAttribute.matches(strings[4]))) return true;

     String thirdAttribute = tag.getAttribute(strings[3]);
     if ((thirdAttribute != null) && (thirdAttribute.matches(strings[5]))) return true;
   }
   else {
     String otherAttribute;
     if ((hasTagNamed(tag, strings[10])) && 
       ((otherAttribute = tag.getAttribute(strings[11])) != null) && (otherAttribute.matches(strings[12]))) { return true;
     }
   }

   return false;
 }

 public interface ResultAcceptor
 {
   void accept(String first, String second)
     throws InterruptedException;
 }

 private class PageTagVisitor extends NodeVisitor
 {
   private boolean insideBlock;
   private List<TitleTag> titleTags = new ArrayList<>();
   private List<Html> htmlTags = new ArrayList<>();
   private List<MetaTag> descriptionMetas = new ArrayList<>();
   private List<MetaTag> keywordsMetas = new ArrayList<>();
   private List<MetaTag> refreshMetas = new ArrayList<>();
   private List<Matcher> matchers = new ArrayList<>();
   private int flashCount = 0;

   private int nestingDepth;

   private PageTagVisitor() {
   }
   public void visitTag(Tag tag) {
     if (PageInfoCollector.this.hasTagOfClass(tag, DoctypeTag.class)) {
       DoctypeTag dt = (DoctypeTag)tag;
       Matcher docTypeMatcher = PageInfoCollector.doctypePattern.matcher(dt.getText());
       if (docTypeMatcher.find()) {
         this.matchers.add(docTypeMatcher);
       } else {
         Matcher docAltTypeMatcher = PageInfoCollector.doctypeAltPattern.matcher(dt.getText());
         if (docAltTypeMatcher.find()) {
           this.matchers.add(docAltTypeMatcher);
         }
       }
     }
     if (PageInfoCollector.this.hasTagNamed(tag, tagStrings[6])) {
       this.titleTags.add((TitleTag)tag);
     }
     if (PageInfoCollector.this.hasTagNamed(tag, tagStrings[9])) {
       Html htmlTag = (Html)tag;
       if (!StringUtil.isEmpty(htmlTag.getAttribute(tagStrings[25]))) {
         this.htmlTags.add(htmlTag);
       }
     }
     if (PageInfoCollector.this.hasTagNamed(tag, tagStrings[11])) {
       MetaTag meta = (MetaTag)tag;
       if (tagStrings[16].equalsIgnoreCase(tag.getAttribute(tagStrings[7]))) {
         this.descriptionMetas.add(meta);
       }
       if (tagStrings[19].equalsIgnoreCase(tag.getAttribute(tagStrings[1]))) {
         this.keywordsMetas.add(meta);
       }
       if (tagStrings[5].equalsIgnoreCase(tag.getAttribute(tagStrings[27]))) {
         this.refreshMetas.add(meta);
       }

     }

     if (PageInfoCollector.this.hasTagNamed(tag, tagStrings[2])) {
       this.nestingDepth += 1;
     }

     if ((this.nestingDepth == 0) && (PageInfoCollector.this.hasTagNamed(tag, tagStrings[22]))) {
       PageInfoCollector.this.frames += 1;
     }

     if (PageInfoCollector.this.hasTagNamed(tag, tagStrings[21])) {
       PageInfoCollector.this.frames += 1;
     }

     if (PageInfoCollector.this.hasTagNamed(tag, tagStrings[4])) {
       this.insideBlock = true;
     }

     if (this.insideBlock) {
       boolean isNestedTag = PageInfoCollector.this.hasTagNamed(tag, tagStrings[13]);
       if (isNestedTag) {
         tag.getAttribute(tagStrings[12]);
       }
     }

     if (PageInfoCollector.this.isFlashTag(tag)) {
       this.flashCount += 1;
     }

     if ((tag != null) && (tag.getAttributeEx(tagStrings[20]) != null) && (tag.getAttribute(tagStrings[14]) != null))
     {
       PageInfoCollector.this.hasMicrodataMarker = true;
     }
     if ((tag != null) && (tag.getAttribute(tagStrings[24]) != null)) {
       PageInfoCollector.this.hasMicrodataAttribute = true;
     }
     if ((tag != null) && (tag.getAttribute(tagStrings[23]) != null)) {
       PageInfoCollector.this.hasRdfaMarker = true;
     }
     if ((tag != null) && (tag.getAttribute(tagStrings[17]) != null)) {
       PageInfoCollector.this.hasRdfaAttribute = true;
     }
     if (isJsonLd(tag)) {
       PageInfoCollector.this.hasJsonLd = true;
     }

     super.visitTag(tag);
   }

   public boolean isJsonLd(Tag tag)
   {
     if (!PageInfoCollector.this.hasTagNamed(tag, tagStrings[3])) {
       return false;
     }
     String type = tag.getAttribute(tagStrings[26]);
     return (type != null) && 
       (type.contains(tagStrings[18])) && (tag.toHtml().contains(tagStrings[15]));
   }

   public void visitEndTag(Tag tag)
   {
     if (PageInfoCollector.this.hasTagNamed(tag, tagStrings[8])) {
       this.insideBlock = false;
     }
     if (PageInfoCollector.this.hasTagNamed(tag, tagStrings[0])) {
       this.nestingDepth -= 1;
     }

     super.visitEndTag(tag);
   }

   public void finishedParsing()
   {
     if (this.titleTags.size() > 0) {
       PageInfoCollector.this.title = StringUtil.trimHTML(StringUtil.decode(this.titleTags.get(0).getTitle()));
     }
     if (this.descriptionMetas.size() > 0) {
       PageInfoCollector.this.description = StringUtil.trimHTML(StringUtil.decode(this.descriptionMetas.get(0).getMetaContent()));
     }
     if (this.keywordsMetas.size() > 0) {
       PageInfoCollector.this.keywords = StringUtil.trimHTML(StringUtil.decode(this.keywordsMetas.get(0).getMetaContent()));
     }
     if (this.refreshMetas.size() > 0) {
       for (MetaTag mt : this.refreshMetas) {
         Matcher matcher = PageInfoCollector.metaRefreshPattern.matcher(mt.getMetaContent());

         if (!matcher.find())
           continue;
         PageInfoCollector.this.metaRefreshUrls.add(matcher.group(1)); }
     }

     if (this.htmlTags.size() > 0) {
       PageInfoCollector.this.contentLanguage = this.htmlTags.get(0).getAttribute(tagStrings[10]);
     }
     PageInfoCollector.this.flash = Boolean.valueOf(this.flashCount > 0);

     super.finishedParsing();
   }

   private static final String[] tagStrings;

   // Decodes the visitor's packed string table in the same way as the outer class, with its own key.
   static {
     String[] decoded = new String[28];
     int count = 0;
     String packed = "";
     int packedLength = packed.length();
     int partLength = '\b';
     int index = -1;
     boolean secondPart = false;
     while (true) {
       index++;
       char[] chars = packed.substring(index, index + partLength).toCharArray();
       for (int k = 0; k < chars.length; k++) {
         int key;
         switch (k % 7) {
           case 0:
             key = 106;
             break;
           case 1:
             key = 100;
             break;
           case 2:
             key = 114;
             break;
           case 3:
             key = 23;
             break;
           case 4:
             key = 113;
             break;
           case 5:
             key = 108;
             break;
           default:
             key = 101;
             break;
         }
         chars[k] = (char) (chars[k] ^ key);
       }
       decoded[count++] = new String(chars).intern();
       index += partLength;
       if (index < packedLength) {
         partLength = packed.charAt(index);
         continue;
       }
       if (secondPart) {
         break;
       }
       packed = "";
       packedLength = packed.length();
       partLength = '\u0004';
       index = -1;
       secondPart = true;
     }
     tagStrings = decoded;
   }
 }

}
