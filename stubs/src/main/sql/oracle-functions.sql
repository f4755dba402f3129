-- Oracle built-in functions that HSQLDB lacks, defined for the database stand-in (loaded before schema.sql).
-- INSTRB(string, substring, position, occurrence): where the occurrence-th match of substring starts, searching from
-- position; 0 when there is none (PstnIsdnExchangeDAO). Characters count as bytes: the stand-in holds single-byte text.
CREATE FUNCTION INSTRB(s VARCHAR(4000), sub VARCHAR(4000), pos INTEGER, occ INTEGER) RETURNS INTEGER BEGIN ATOMIC DECLARE i INTEGER DEFAULT 0; DECLARE n INTEGER DEFAULT 0; IF s IS NULL OR sub IS NULL THEN RETURN NULL; END IF; SET i = pos - 1; WHILE n < occ DO SET i = LOCATE(sub, s, i + 1); IF i = 0 THEN RETURN 0; END IF; SET n = n + 1; END WHILE; RETURN i; END;
