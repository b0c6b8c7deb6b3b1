-- Tables of a question bank, in the column order DataCentre reads them.
-- Build a bank: cat schema.sql <bank>.sql | sqlite3 ../assets/<bank>.db
CREATE TABLE ttype(id INTEGER, name TEXT, "table" TEXT, qnum TEXT, unit TEXT);
-- ids run 1..n within each type, in row order: an id is the subtype's list position
CREATE TABLE subtype(id INTEGER, type INTEGER, color INTEGER, image INTEGER, name TEXT);
CREATE TABLE readtable(id INTEGER, name TEXT);
-- model 0: single choice, answer 0..3 (A..D)
CREATE TABLE grammer(id INTEGER, type INTEGER, subtype INTEGER, model INTEGER, question TEXT,
    A TEXT, B TEXT, C TEXT, D TEXT, answer INTEGER, input TEXT, detail TEXT);
-- model 1: reading, 2: cloze (each run of underscores is one blank)
CREATE TABLE article(id INTEGER, type INTEGER, subtype INTEGER, model INTEGER, article TEXT);
-- article: position of its article among the article rows, from 0
CREATE TABLE subarticle(article INTEGER, question TEXT, A TEXT, B TEXT, C TEXT, D TEXT,
    answer INTEGER, detail TEXT);
INSERT INTO ttype VALUES (1, '词汇', 'grammer', '', '题'), (2, '语法', 'grammer', '', '题'),
    (3, '阅读', 'article', '', '篇'), (4, '完形', 'article', '', '篇');
INSERT INTO readtable VALUES (1, 'grammer'), (2, 'article');
